package ru.torteza.hdw.dev.modem;

/**
 * A modem command failed.
 */
public class ModemException extends Exception {

    public ModemException(String message) {
        super(message);
    }
}
