package ru.torteza.hdw;

/**
 * The device is held exclusively by another user.
 */
public class BusyException extends Exception {

    public BusyException(String message) {
        super(message);
    }
}
