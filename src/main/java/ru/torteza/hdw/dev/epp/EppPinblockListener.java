package ru.torteza.hdw.dev.epp;

/**
 * Hears the outcome of a PIN block request; code 4 is an I/O error.
 */
public interface EppPinblockListener {

    void onError(int code);
}
