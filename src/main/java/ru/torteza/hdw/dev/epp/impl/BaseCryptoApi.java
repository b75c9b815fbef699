/*
 * Cryptographic session handed out by BaseEpp.selectCryptoMode. Every method starts with
 * checkLock.
 */
package ru.torteza.hdw.dev.epp.impl;

import ru.torteza.hdw.dev.epp.CryptoApi;
import ru.torteza.hdw.dev.epp.CryptoException;
import ru.torteza.hdw.dev.epp.EncryptMode;
import ru.torteza.hdw.dev.epp.KeyTag;
import ru.torteza.hdw.dev.epp.MacMode;

public abstract class BaseCryptoApi implements CryptoApi
{
    /**
     * Once true, every method, including a second release, throws IllegalArgumentException.
     */
    private boolean isReleased = false;
    private final BaseEpp epp;

    public BaseCryptoApi(BaseEpp epp)
    {
        this.epp = epp;
    }

    public byte[] mac(MacMode mode, byte[] data, int length)
            throws CryptoException
    {
        checkLock();

        // Both the mode and the data must be non-null. The length argument is not checked here.
        if (mode == null)
            throw new NullPointerException("MacMode is not set");

        if (data == null)
            throw new NullPointerException("Data is not set");

        return null;
    }

    public byte[] mac(byte[] data, int length) throws CryptoException
    {
        checkLock();

        if (data == null)
            throw new NullPointerException("Data is not set");

        return null;
    }

    public byte[] encrypt(EncryptMode mode, byte[] data) throws CryptoException
    {
        checkLock();
        return null;
    }

    public byte[] decrypt(EncryptMode mode, byte[] data) throws CryptoException
    {
        checkLock();
        return null;
    }

    public void loadWorkKey(KeyTag keyTag, byte[] key) throws CryptoException
    {
        checkLock();
    }

    /**
     * Order: the released flag is set first, then mode 0 is queued on the device, then the key
     * listener is cleared. BasePinBlockApi clears the listener before changing state.
     */
    public void release()
    {
        checkLock();
        isReleased = true;
        // Calls changeState directly, since disable() refuses while the device is in exclusive
        // mode 2.
        epp.changeState(0);
        epp.setEppKeyListener(null);
    }

    private void checkLock()
    {
        if (isReleased)
            throw new IllegalArgumentException("Control is lost");
    }
}
