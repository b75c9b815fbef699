package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.usb.UsbPort;

/**
 *
 * Description of device group searched on the usb port.
 */
public class UsbConnectedDevice {
    /**
     * The USB counterpart of ConnectedDevice, holding the port the device was found on.
     */
    private final UsbPort port;
    private final DeviceDescription description;
    /**
     * Null when identity was not requested or not available.
     */
    private final String identity;

    /**
     * Leaves identity null.
     */
    public UsbConnectedDevice(UsbPort port, DeviceDescription description) {
        this(port, description, null);
    }

    public UsbConnectedDevice(UsbPort port, DeviceDescription description, String identity) {
        this.port = port;
        this.description = description;
        this.identity = identity;
    }

    /**
     *
     * @return DeviceDescription
     */
    public DeviceDescription getDescription() {
        return description;
    }

    /**
     *
     * @return UsbPort
     */
    public UsbPort getPort() {
        return port;
    }


    /**
     * Get device identity information. Null if not available.
     *
     * @return device identity information
     */
    public String getIdentity() {
        return identity;
    }

    @Override
    public String toString() {
        return "UsbConnectedDevice{" + "port=" + port + ", description=" + description + ", identity=" + identity + '}';
    }

  
}
