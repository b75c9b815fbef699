package ru.torteza.hardware.search;

/**
 * No device of the searched type answered on the port.
 */
public class NotFoundException extends Exception {

    public NotFoundException(String message) {
        super(message);
    }
}
