package ru.torteza.hdw.dev.epp.init;

/**
 * The check value of an entered key does not match.
 */
public class KeyVerifyException extends Exception {

    public KeyVerifyException(String message) {
        super(message);
    }
}
