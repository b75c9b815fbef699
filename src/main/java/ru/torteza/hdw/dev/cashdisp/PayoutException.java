package ru.torteza.hdw.dev.cashdisp;

/**
 * A payout was refused before any note moved.
 */
public class PayoutException extends Exception {

    public PayoutException(String message) {
        super(message);
    }
}
