/*
 * A contactless card addressed by page: subclasses supply key authentication and page read and
 * write on top of the UID that ContactlessCard keeps.
 */
package ru.torteza.hdw.dev.crd.contactless;

import ru.torteza.hdw.dev.crd.CardReaderException;

public abstract class MifareUltralight extends ContactlessCard{
    public MifareUltralight(byte[] uid) {
        super(uid);
    }

    public abstract void authenticate(int key) throws CardReaderException;

    public abstract byte[] readData(int page) throws CardReaderException;

    public abstract void writeData(int page, byte[] data) throws CardReaderException;
}
