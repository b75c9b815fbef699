package ru.torteza.pay.update.exception;

/**
 * Store not created or store not exist, or store is corrupted
 */
public class InvalidStoreException extends UpdateException {
    /**
     * Every constructor marks the error as global, as the other store and file errors do.
     */
    public InvalidStoreException(Throwable cause) {
        super(true, cause);
    }

    public InvalidStoreException(String message) {
        super(true, message);
    }

    public InvalidStoreException(String message, Throwable cause) {
        super(true, message, cause);
    }
}
