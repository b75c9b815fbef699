package ru.torteza.hdw.dev.epp;

import ru.torteza.hdw.base.Device;

/**
 * Client view of an encrypted PIN pad. Modes: 0 idle, 1 open keys, 2 crypto, 3 PIN block,
 * 4 plain PIN; 2, 3 and 4 hold the device until the returned api is released.
 */
public interface EncryptedPinPad extends Device {

    int getMode();

    void disable();

    void selectOpenMode(EppKeyListener listener);

    CryptoApi selectCryptoMode();

    ReleaseApi selectPinBlockMode(PinblockRequest request);

    ReleaseApi selectPlainPinMode(PlainPinRequest request);

    EppOptions getOptions();
}
