package ru.torteza.storage.cash;

/**
 * The box does not allow the operation, or the counts do not fit it.
 */
public class WrongOperationException extends Exception {

    public WrongOperationException(String message) {
        super(message);
    }
}
