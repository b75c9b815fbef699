package ru.torteza.hdw.dev.modem;

/**
 * The modem is not registered in a network.
 */
public class NotRegisteredException extends Exception {

    public NotRegisteredException(String message) {
        super(message);
    }
}
