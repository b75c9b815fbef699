/*
 * Checked exception carrying a message, and optionally the underlying cause for the stack trace.
 */
package ru.torteza.storage.io;

/** Исключение: путь непригоден для хранения. */
public class WrongPathException extends Exception {

    public WrongPathException(String message) {
        super(message);
    }

    public WrongPathException(String message, Throwable cause) {
        super(message, cause);
    }
}
