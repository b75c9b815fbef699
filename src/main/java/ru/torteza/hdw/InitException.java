package ru.torteza.hdw;

/**
 * Loading a key or an id into a device failed.
 */
public class InitException extends Exception {

    public InitException(String message) {
        super(message);
    }
}
