package ru.torteza.hdw;

/**
 * A driver, a descriptor or its parameters could not be created.
 */
public class CreatingException extends Exception {

    public CreatingException(String message) {
        super(message);
    }

    public CreatingException(Throwable cause) {
        super(cause);
    }
}
