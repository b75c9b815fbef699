package ru.torteza.hdw.dev.epp;

/**
 * A crypto function of the PIN pad failed.
 */
public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }
}
