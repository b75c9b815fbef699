/*
 * The contactless reader as clients see it: it reports its modes, is switched on with an
 * activation listener, and can activate a card in mode A.
 */
package ru.torteza.hdw.dev.crd.contactless;

import ru.torteza.hdw.base.Device;
import ru.torteza.hdw.dev.crd.CardReaderException;

public interface RfidCardReader extends Device {
    RfidDescriptor getDescription();

    void enableDevice(RfidCardStateListener cardStateListener);

    void disableDevice();

    boolean isEnabled();

    void release();

    ActivateA activateCardModeA() throws CardReaderException;
}
