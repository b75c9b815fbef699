package ru.torteza.hdw.dev.epp.init;

/**
 * The manual key entry was cancelled at the PIN pad.
 */
public class CancelException extends Exception {

    public CancelException(String message) {
        super(message);
    }
}
