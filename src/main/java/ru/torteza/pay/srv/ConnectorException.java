package ru.torteza.pay.srv;

/**
 * A request to the server failed: no connection, an HTTP error or an unreadable reply.
 */
public class ConnectorException extends Exception {

    public ConnectorException(String message) {
        super(message);
    }

    public ConnectorException(Throwable cause) {
        super(cause);
    }
}
