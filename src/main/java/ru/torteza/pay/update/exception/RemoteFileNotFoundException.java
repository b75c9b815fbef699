/*
 * UpdateException variant whose three constructors all hard-code the global-error flag to true, so
 * isGlobalError always reports true.
 */
package ru.torteza.pay.update.exception;

/**
 * Remote file not found
 */
public class RemoteFileNotFoundException extends UpdateException {
    public RemoteFileNotFoundException(Throwable cause) {
        super(true, cause);
    }

    public RemoteFileNotFoundException(String message) {
        super(true, message);
    }

    public RemoteFileNotFoundException(String message, Throwable cause) {
        super(true, message, cause);
    }
}
