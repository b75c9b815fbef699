/*
 * UpdateException whose constructors all set the global-error flag to true, so isGlobalError
 * always returns true for it.
 */
package ru.torteza.pay.update.exception;

public class CorruptedFileException extends UpdateException {
    public CorruptedFileException(Throwable cause) {
        super(true, cause);
    }

    public CorruptedFileException(String message) {
        super(true, message);
    }

    public CorruptedFileException(String message, Throwable cause) {
        super(true, message, cause);
    }
}
