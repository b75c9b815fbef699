package ru.torteza.hdw.dev.crd;

/**
 * The reader or the card failed an operation.
 */
public class CardReaderException extends Exception {

    public CardReaderException(String message) {
        super(message);
    }
}
