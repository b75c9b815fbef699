package ru.torteza.hardware.search;

/**
 * The search was cancelled.
 */
public class BreakException extends Exception {

    public BreakException(String message) {
        super(message);
    }
}
