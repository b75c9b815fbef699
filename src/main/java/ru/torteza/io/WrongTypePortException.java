package ru.torteza.io;

/**
 * The device behind the name is not a port of the expected kind.
 */
public class WrongTypePortException extends Exception {

    public WrongTypePortException(String message) {
        super(message);
    }
}
