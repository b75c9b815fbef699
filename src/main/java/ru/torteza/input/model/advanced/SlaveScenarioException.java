package ru.torteza.input.model.advanced;

/**
 * The slave scenario file beside a scenario can not be read.
 */
public class SlaveScenarioException extends Exception {

    private static final long serialVersionUID = 1L;

    public SlaveScenarioException(String message) {
        super(message);
    }

    public SlaveScenarioException(String message, Throwable cause) {
        super(message, cause);
    }

    public SlaveScenarioException(Throwable cause) {
        super(cause);
    }
}
