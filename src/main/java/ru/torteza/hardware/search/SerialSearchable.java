package ru.torteza.hardware.search;

import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;

/**
 * An instance of this class describes type of device and protocol for search it on the serial port. Protocol must implement serial transport.
 */
public interface SerialSearchable {

    /**
     * Returns flag to search on the port.
     *
     * @see {@link SerialPort}
     * @param port the port on which the search is made
     * @return <code>true</code> if the device can be searched on the port.
     */
    boolean canSearch(SerialPort port);

    /**
     * Tries to find a particular type of device by trying to send commands to a serial port with different parameters.
     *
     * @see {@link SerialPort}
     * @param port specified parameters to search for the device with default {@link SerialParams}
     * @return description of another device type if such a device is found, otherwise null.
     * @throws NotFoundException
     */
    DeviceDescription search(SerialPort port) throws NotFoundException;

    /**
     * List of optimal parameters for specific device.
     *
     * @param priority Priority searching. Defines a criterion for selecting parameters varies in speed and reliability.
     * @return list of serial parameters
     */
    SerialParams[] getSearchParams(int priority);

    /**
     * Get device identity information. Null if not available.
     *
     * @param port port the port on which the search is made
     * @return device identity information
     */
    String identity(SerialPort port);

}
