package ru.torteza.hdwbridge;

/**
 * A smart-card processor could not carry out its operation on the device.
 */
public class HardwareException extends Exception {

    public HardwareException(String message) {
        super(message);
    }

    public HardwareException(Throwable cause) {
        super(cause);
    }
}
