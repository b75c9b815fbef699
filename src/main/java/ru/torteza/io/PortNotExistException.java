package ru.torteza.io;

/**
 * No device stands behind the port name.
 */
public class PortNotExistException extends Exception {

    public PortNotExistException(String message) {
        super(message);
    }
}
