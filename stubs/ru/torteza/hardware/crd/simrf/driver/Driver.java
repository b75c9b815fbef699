package ru.torteza.hardware.crd.simrf.driver;

import java.io.IOException;
import java.util.Arrays;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.CardReaderOptions;
import ru.torteza.hdw.dev.crd.contactless.ActivateA;
import ru.torteza.hdw.dev.crd.contactless.MifareUltralight;
import ru.torteza.hdw.dev.crd.contactless.RfidDescriptor;
import ru.torteza.hdw.dev.crd.impl.BaseContactlessReader;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for a contactless (ISO 14443 A) reader driver (drivers belong to the devices and are
 * not part of this project): the library's BaseContactlessReader run against the simulated field
 * below, reached through a SimPort. It reports each new MIFARE Ultralight card in the field.
 */
public class Driver extends BaseContactlessReader {

    private final SimPort port;
    private byte[] seen;

    public Driver(SerialPort port, CardReaderOptions options, Logger log) {
        super(new DeviceId(DeviceClass.PROXIMITY_READER, "simrf", (short) 0), port, "sim", log);
        this.port = (SimPort) port;
    }

    private Field field() throws CardReaderException {
        try {
            return port.connect(Field.class);
        } catch (IOException ex) {
            throw new CardReaderException(ex.getMessage());
        }
    }

    @Override
    protected void _run() throws InterruptedException {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                byte[] uid = port.connect(Field.class).uid;
                if (enabled && uid != null && !Arrays.equals(uid, seen)) {
                    notifyAboutNewCard(new Ultralight(uid));
                }
                seen = uid;
                updateState(DeviceState.STATE_OK);
                onConnSuccess();
            } catch (IOException ex) {
                port.close();
                onConnError(ex);
            }
            sleep(50);
        }
    }

    @Override
    public RfidDescriptor getDescription() {
        return new RfidDescriptor(RfidDescriptor.SUPPORT_MODE_NFC);
    }

    @Override
    public ActivateA activateCardModeA() throws CardReaderException {
        byte[] uid = field().uid;
        if (uid == null) {
            throw new CardReaderException("No card in the field");
        }
        return new ActivateA(0x0044, CARD_MIFARE_ULTRALIGHT, uid);
    }

    /**
     * The card in the field, as the reader sees it: pages of four bytes, read four pages at a time.
     */
    private class Ultralight extends MifareUltralight {

        Ultralight(byte[] uid) {
            super(uid);
        }

        private Field card() throws CardReaderException {
            Field field = field();
            if (!Arrays.equals(field.uid, uid)) {
                throw new CardReaderException("The card left the field");
            }
            return field;
        }

        @Override
        public ActivateA wakeup() throws CardReaderException {
            return activateCardModeA();
        }

        /**
         * halt does nothing in this stub. An ISO 14443 A card that is sent a halt stays silent
         * until it is woken up again, but this simulated card keeps answering every read and
         * write.
         */
        @Override
        public void halt() {
        }

        @Override
        public void authenticate(int key) throws CardReaderException {
            if (card().password != key) {
                throw new CardReaderException("Authentication failed");
            }
        }

        @Override
        public byte[] readData(int page) throws CardReaderException {
            byte[][] pages = card().pages;
            byte[] data = new byte[16];
            for (int i = 0; i < 4; i++) {
                System.arraycopy(pages[(page + i) % pages.length], 0, data, 4 * i, 4);
            }
            return data;
        }

        @Override
        public void writeData(int page, byte[] data) throws CardReaderException {
            card().pages[page] = Arrays.copyOf(data, 4);
        }
    }

    /**
     * The simulated RF field: the card held to the reader, if any, with its memory pages and
     * password.
     */
    public static class Field {
        volatile byte[] uid;
        public byte[][] pages;
        int password;

        public synchronized void hold(byte[] uid, int password, byte[][] pages) {
            this.pages = pages;
            this.password = password;
            this.uid = uid;
        }

        public synchronized void remove() {
            uid = null;
        }
    }
}
