/*
 * Checked exception with the four standard constructors (none, message, message and cause, cause)
 * and no extra state.
 */
package ru.torteza.hdw;

public class WrongProfileException extends Exception {

    public WrongProfileException() {
        super();
    }

    public WrongProfileException(String message) {
        super(message);
    }

    public WrongProfileException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrongProfileException(Throwable cause) {
        super(cause);
    }
}
