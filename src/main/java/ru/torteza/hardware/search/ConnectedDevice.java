package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.serial.SerialPort;

/**
 *
 * Description of device group searched on the port.
 */
public class ConnectedDevice {
    /**
     * For serial finds this is the port the searcher configured, so it carries the params the
     * device answered on. A later search reuses these params to probe the device first.
     */
    private final SerialPort port;
    private final DeviceDescription description;
    /**
     * Null when identity was not requested or not available.
     */
    private final String identity;

    /**
     * Leaves identity null.
     */
    public ConnectedDevice(SerialPort port, DeviceDescription description) {
        this(port, description, null);
    }

    public ConnectedDevice(SerialPort port, DeviceDescription description, String identity) {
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
     * @return SerialPort
     */
    public SerialPort getPort() {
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
        return "ConnectedDevice{" + "port=" + port + ", description=" + description + ", identity=" + identity + '}';
    }
}
