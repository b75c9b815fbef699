/*
 * Checked exception raised when a nominal is not in a currency's bill or coin set, or when text
 * like "100 USD" cannot be parsed.
 */
package ru.torteza.hardware.currency;

/**
 * Выбрасывается, если номинал недопустим для валюты.
 *
 */
public class WrongNominalException extends Exception {
    private static final long serialVersionUID = 1L;

    public WrongNominalException() {
    }

    public WrongNominalException(String message) {
        super(message);
    }

    public WrongNominalException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrongNominalException(Throwable cause) {
        super(cause);
    }
}
