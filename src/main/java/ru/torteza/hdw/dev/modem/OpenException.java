package ru.torteza.hdw.dev.modem;

/**
 * The modem could not be opened.
 */
public class OpenException extends Exception {

    public OpenException(String message) {
        super(message);
    }
}
