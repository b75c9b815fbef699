/*
 * Checked exception the validator factories throw when a validator cannot be built from its XML
 * element; its four constructors mirror those of Exception.
 */
package ru.torteza.parser.factory.validator;

public class ValidatorCreatingException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidatorCreatingException() {
    }

    public ValidatorCreatingException(String message) {
        super(message);
    }

    public ValidatorCreatingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ValidatorCreatingException(Throwable cause) {
        super(cause);
    }
}
