package ru.torteza.hdw.base;

import ru.torteza.io.serial.SerialPort;

/**
 * Settings of a device on a serial port, as a config section reads and writes them.
 */
public class SerialDevConfiguration {

    private final boolean enable;
    private final String type;
    private final SerialPort port;
    private String logicalName;

    public SerialDevConfiguration(boolean enable, String type, SerialPort port) {
        this.enable = enable;
        this.type = type;
        this.port = port;
    }

    public boolean isEnable() {
        return enable;
    }

    public String getType() {
        return type;
    }

    public SerialPort getPort() {
        return port;
    }

    /**
     * Null when the device has no logical name.
     */
    public String getLogicalName() {
        return logicalName;
    }

    public void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }
}
