package ru.torteza.io;

/**
 * The port is already open.
 */
public class PortBusyException extends Exception {

    public PortBusyException(String message) {
        super(message);
    }
}
