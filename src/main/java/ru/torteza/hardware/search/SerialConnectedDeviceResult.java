/*
 * Outcome for a serial port where a device was found; it appends that device to the result's
 * serial device list. A null device is rejected at construction.
 */
package ru.torteza.hardware.search;

public class SerialConnectedDeviceResult implements ConnectedDeviceResult {
    private ConnectedDevice cd;

    public SerialConnectedDeviceResult(ConnectedDevice cd) {
        if (cd == null) {
            throw new NullPointerException("Connected device is not set");
        }
        this.cd = cd;
    }

    @Override
    public void addResult(SearchResult result) {
        result.getDevices().add(cd);
    }

}
