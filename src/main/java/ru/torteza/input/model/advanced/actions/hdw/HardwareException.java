package ru.torteza.input.model.advanced.actions.hdw;

/**
 * Failure of a device called from a scenario (card reader, smart card, dispenser, webcam).
 */
public class HardwareException extends Exception {

    private static final long serialVersionUID = 1L;

    public HardwareException(String message) {
        super(message);
    }

    public HardwareException(String message, Throwable cause) {
        super(message, cause);
    }

    public HardwareException(Throwable cause) {
        super(cause);
    }
}
