package ru.torteza.pay.device.printerV2.base;

/**
 * The printer driver can't be created.
 */
public class CreatingException extends Exception {

    public CreatingException(Throwable cause) {
        super(cause);
    }
}
