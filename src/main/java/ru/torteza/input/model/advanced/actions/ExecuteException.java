package ru.torteza.input.model.advanced.actions;

/**
 * Failure of a scenario step. ActionContext.execute shows it and cancels the script.
 */
public class ExecuteException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExecuteException(String message) {
        super(message);
    }

    public ExecuteException(String message, Throwable cause) {
        super(message, cause);
    }

    public ExecuteException(Throwable cause) {
        super(cause);
    }
}
