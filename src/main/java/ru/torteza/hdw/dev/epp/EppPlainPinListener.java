package ru.torteza.hdw.dev.epp;

/**
 * Hears the outcome of a plain PIN request; code 4 is an I/O error.
 */
public interface EppPlainPinListener {

    void onError(int code);
}
