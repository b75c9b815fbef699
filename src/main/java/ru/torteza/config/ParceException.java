/*
 * Checked exception that sections throw when a configuration value is missing or malformed;
 * ConfigurationIO.load logs it and continues.
 */
package ru.torteza.config;

public class ParceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ParceException() {
    }

    public ParceException(String message) {
        super(message);
    }

    public ParceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParceException(Throwable cause) {
        super(cause);
    }
}
