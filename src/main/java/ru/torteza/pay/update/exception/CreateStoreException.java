/*
 * Plain checked exception that extends Exception directly, so it has no global-error flag; its
 * constructors only pass message and cause upward.
 */
package ru.torteza.pay.update.exception;

public class CreateStoreException extends Exception {
    public CreateStoreException(Throwable cause) {
        super(cause);
    }

    public CreateStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public CreateStoreException(String message) {
        super(message);
    }

    public CreateStoreException() {
        super();
    }
}
