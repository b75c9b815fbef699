package ru.torteza.input.model.advanced.expression.calculator;

/**
 * An expression can not be parsed or evaluated over the scenario data.
 */
public class CalculateException extends Exception {

    private static final long serialVersionUID = 1L;

    public CalculateException(String message) {
        super(message);
    }

    public CalculateException(String message, Throwable cause) {
        super(message, cause);
    }

    public CalculateException(Throwable cause) {
        super(cause);
    }
}
