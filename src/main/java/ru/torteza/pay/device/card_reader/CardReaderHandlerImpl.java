/*
 * Adapts a CardReader to the CardReaderHandler interface. enable, disable, eject and release pass
 * straight to the reader, and enable hands it the listener given at construction. eject and
 * readTrack convert reader exceptions into HardwareException.
 */
package ru.torteza.pay.device.card_reader;

import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.CardStateListener;
import ru.torteza.hdw.dev.crd.MagneticApi;
import ru.torteza.hdw.dev.crd.TrackErrorException;
import ru.torteza.input.model.advanced.actions.hdw.CardReaderHandler;
import ru.torteza.input.model.advanced.actions.hdw.HardwareException;

public class CardReaderHandlerImpl implements CardReaderHandler{

    private CardReader cardReader;
    private CardStateListener listener;

    /**
     * Both arguments are required; a null one fails here with NullPointerException rather than
     * later in enable or readTrack. The message for a null reader is the class name.
     */
    public CardReaderHandlerImpl(CardReader cardReader, CardStateListener listener) {
        if (cardReader == null) {
            throw new NullPointerException("CardReaderHandlerImpl");
        }

        if (listener == null) {
            throw new NullPointerException("CardStateListener");
        }

        this.cardReader = cardReader;
        this.listener = listener;
    }

    @Override
    public void enable() throws HardwareException {
        cardReader.enableDevice(listener);
    }

    @Override
    public void disable() throws HardwareException {
        cardReader.disableDevice();
    }

    @Override
    public void eject() throws HardwareException {
        try {
            cardReader.ejectCard();
        } catch (CardReaderException ex) {
            throw new HardwareException(ex);
        }
    }

    @Override
    public void release() throws HardwareException {
        cardReader.release();
    }

    @Override
    public String readTrack(int trackId) throws HardwareException {
        // A reader without a magnetic API fails every readTrack call here; USBCardReader is one,
        // since its getMagneticApi returns null.
        MagneticApi ma = cardReader.getMagneticApi();
        if (ma == null) {
            throw new HardwareException("Magnetic card is not support");
        }

        try {
            // Only tracks 1 to 3 are passed on. A trackId of 4 throws HardwareException with the
            // message "Track number is wrong: 4", and the catches below leave it alone because
            // they handle only reader exceptions.
            if (trackId == 1) {
                return ma.readTrack(1);
            } else if (trackId == 2) {
                return ma.readTrack(2);
            } else if (trackId == 3) {
                return ma.readTrack(3);
            } else {
                throw new HardwareException("Track number is wrong: " + trackId);
            }
        } catch (CardReaderException ex) {
            throw new HardwareException(ex);
        } catch (TrackErrorException ex) {
            throw new HardwareException(ex);
        }
    }
}
