/*
 * Checked exception for I/O controller failures, with the four usual constructors for a message
 * and a cause.
 */
package ru.torteza.hdw.dev.ioc;

public class IOControllerException extends Exception {
    public IOControllerException()
    {
    }

    public IOControllerException(String message)
    {
        super(message);
    }

    public IOControllerException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public IOControllerException(Throwable cause)
    {
        super(cause);
    }
}
