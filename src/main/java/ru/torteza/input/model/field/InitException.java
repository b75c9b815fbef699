package ru.torteza.input.model.field;

/**
 * A field or store could not take its value from the scenario data.
 */
public class InitException extends Exception {

    private static final long serialVersionUID = 1L;

    public InitException(String message) {
        super(message);
    }

    public InitException(String message, Throwable cause) {
        super(message, cause);
    }

    public InitException(Throwable cause) {
        super(cause);
    }
}
