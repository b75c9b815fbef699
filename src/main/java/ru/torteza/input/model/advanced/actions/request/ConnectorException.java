package ru.torteza.input.model.advanced.actions.request;

/**
 * Transport failure of an online request; DefaultOnlineRequest retries on it.
 */
public class ConnectorException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConnectorException(String message) {
        super(message);
    }

    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectorException(Throwable cause) {
        super(cause);
    }
}
