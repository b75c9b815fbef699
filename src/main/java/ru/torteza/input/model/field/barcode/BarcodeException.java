package ru.torteza.input.model.field.barcode;

/**
 * A scanned barcode does not fit the parser's rules.
 */
public class BarcodeException extends Exception {

    private static final long serialVersionUID = 1L;

    public BarcodeException(String message) {
        super(message);
    }

    public BarcodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public BarcodeException(Throwable cause) {
        super(cause);
    }
}
