/*
 * Base for cards found by a contactless reader: it keeps the card's UID, which toString prints in
 * hex, and leaves waking and halting to each card type.
 */
package ru.torteza.hdw.dev.crd.contactless;

import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.io.utils.BU;

public abstract class ContactlessCard {
    protected byte[] uid;

    public ContactlessCard(byte[] uid) {
        this.uid = uid;
    }

    public byte[] getUid() {
        return uid;
    }

    public abstract ActivateA wakeup() throws CardReaderException;

    public abstract void halt();

    @Override
    public String toString() {
        return "ContactlessCard{" +
                "uid=" + BU.toHexString(uid) +
                '}';
    }
}
