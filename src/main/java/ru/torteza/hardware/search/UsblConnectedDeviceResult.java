/*
 * Holds one non-null UsbConnectedDevice found on a port and appends it to a SearchResult's USB
 * device list in addResult.
 */
package ru.torteza.hardware.search;

public class UsblConnectedDeviceResult implements ConnectedDeviceResult {
    private UsbConnectedDevice cd;

    public UsblConnectedDeviceResult(UsbConnectedDevice cd) {
        if (cd == null) throw new NullPointerException("Connected device is not set");
        this.cd = cd;
    }

    public void addResult(SearchResult result) {
        result.getUsbDevices().add(cd);
    }
}
