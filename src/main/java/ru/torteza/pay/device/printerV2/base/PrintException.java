package ru.torteza.pay.device.printerV2.base;

/**
 * The printer can't print a document.
 */
public class PrintException extends Exception {

    public PrintException(String message) {
        super(message);
    }
}
