/*
 * Immutable request for a plain PIN entry, holding only the listener for the result.
 */
package ru.torteza.hdw.dev.epp;

public class PlainPinRequest
{
    private final EppPlainPinListener listener;

    public PlainPinRequest(EppPlainPinListener listener)
    {
        this.listener = listener;
    }

    public EppPlainPinListener getListener()
    {
        return listener;
    }
}
