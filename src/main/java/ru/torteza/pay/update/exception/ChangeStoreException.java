/*
 * Plain checked exception that extends Exception directly, so it has no global-error flag; its
 * constructors only pass message and cause upward.
 */
package ru.torteza.pay.update.exception;

public class ChangeStoreException extends Exception {

    public ChangeStoreException(Throwable cause) {
        super(cause);
    }

    public ChangeStoreException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChangeStoreException(String message) {
        super(message);
    }

    public ChangeStoreException() {
        super();
    }
}
