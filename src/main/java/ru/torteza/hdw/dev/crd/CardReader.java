package ru.torteza.hdw.dev.crd;

import ru.torteza.hdw.base.Device;

/**
 * Client view of a card reader: magnetic tracks, chip (IC) exchange and card motion.
 */
public interface CardReader extends Device {

    /**
     * The listener hears of card state changes (0 no card, 2 card inserted) until release.
     */
    void enableDevice(CardStateListener cardStateListener);

    void disableDevice();

    boolean isEnabled();

    void release();

    void ejectCard() throws CardReaderException;

    Description getDescription();

    MagneticApi getMagneticApi();

    IcApi getIcApi() throws CardReaderException;

    MotorApi getMotorApi();

    CustomApi getCustomApi();

    int getCurrentCardState();
}
