package ru.torteza.pay.update.exception;

/**
 * The global flag is set once at construction and has no setter.
 */
public class UpdateException extends Exception{
    /**
     * Indicated, is exception block all process or only one update (for example, store corrupted require reinit store and drop other updates.
     */
    private  boolean globalError;

    public UpdateException(boolean globalError, String message, Throwable cause) {
        super(message, cause);
        this.globalError = globalError;
    }

    public UpdateException(boolean globalError, String message) {
        super(message);
        this.globalError = globalError;
    }

    public UpdateException(boolean globalError, Throwable cause) {
        super(cause);
        this.globalError = globalError;
    }

    /**
     * True means the error affects the whole update run, not just one item.
     */
    public boolean isGlobalError() {
        return globalError;
    }
}
