/*
 * Immutable request for a PIN block, carrying the card PAN, a format mode and the listener for the
 * result. BaseEpp keeps it while in mode 3 and reports mode-switch errors to its listener.
 */
package ru.torteza.hdw.dev.epp;

public class PinblockRequest
{
    /**
     * Mode value for ISO format 0; the constructor does not check the mode.
     */
    public static final int MODE_ISO0 = 0;

    private final String pan;
    private final int mode;
    private final EppPinblockListener listener;

    public PinblockRequest(String pan,int mode, EppPinblockListener listener)
    {
        this.pan = pan;
        this.mode = mode;
        this.listener = listener;
    }

    public EppPinblockListener getListener()
    {
        return listener;
    }

    public int getMode()
    {
        return mode;
    }

    public String getPan()
    {
        return pan;
    }
}
