/*
 * Release handle for the PIN block and plain PIN modes. One release clears the key listener and
 * returns the device to mode 0. A second release throws IllegalArgumentException.
 */
package ru.torteza.hdw.dev.epp.impl;

import ru.torteza.hdw.dev.epp.ReleaseApi;

public class BasePinBlockApi implements ReleaseApi
{
    private boolean isReleased = false;
    private final BaseEpp epp;

    public BasePinBlockApi(BaseEpp epp)
    {
        this.epp = epp;
    }

    public void release()
    {
        if (isReleased)
            throw new IllegalArgumentException("Control is lost");

        isReleased = true;
        // Clears the listener before queuing mode 0, the reverse of BaseCryptoApi.release.
        epp.setEppKeyListener(null);
        epp.changeState(0);
    }
}
