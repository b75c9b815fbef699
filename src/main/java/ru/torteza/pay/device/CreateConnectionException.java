package ru.torteza.pay.device;

/**
 * The connection to a device can't be made from the address given.
 */
public class CreateConnectionException extends Exception {

    public CreateConnectionException(String message) {
        super(message);
    }
}
