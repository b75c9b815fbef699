/*
 * Everything here runs in memory against the simulated card. No USB connection is made and nothing
 * reaches a physical reader, whereas the ACS SDK drives the reader over USB.
 */
package com.acs.smartcard;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the ACS USB smart-card reader SDK (com.acs.smartcard.Reader), which no registry
 * serves. It simulates a reader of ACS's USB vendor id with one contact card in slot 0. The card
 * is a small ISO 7816-4 file system (MF 3F00, application DF 4242 with six 48-byte files
 * EF01..EF06), answers SELECT, GET CHALLENGE, EXTERNAL AUTHENTICATE (3DES-CBC of the challenge
 * with key 0x85, sixteen zero bytes), READ BINARY and UPDATE BINARY, and keeps what is written.
 * Card states: 2 present, 6 powered; anything else 0.
 */
public class Reader {

    private static final int ACS_VENDOR_ID = 0x072F;

    private final Card card = new Card();
    private UsbDevice device;

    /**
     * The UsbManager is ignored, unlike in the ACS SDK, which needs it to reach the USB device.
     */
    public Reader(UsbManager manager) {
    }

    public boolean isSupported(UsbDevice device) {
        return device != null && device.getVendorId() == ACS_VENDOR_ID;
    }

    /**
     * Only the vendor id is checked and the device is kept. Unlike the SDK, no USB connection or
     * interface is opened.
     */
    public synchronized void open(UsbDevice device) {
        if (!isSupported(device)) {
            throw new IllegalArgumentException("The device is not supported");
        }
        this.device = device;
    }

    public synchronized void close() {
        card.powerOff();
        device = null;
    }

    public synchronized int getState(int slot) {
        if (device == null || slot != 0) {
            return 0;
        }
        return card.atr != null ? 6 : 2;
    }

    /**
     * Action 0 powers the card down, any other resets it. Returns the ATR, null after power down.
     */
    public synchronized byte[] power(int slot, int action) {
        checkSlot(slot);
        if (action == 0) {
            card.powerOff();
            return null;
        }
        return card.powerOn();
    }

    public synchronized byte[] getAtr(int slot) {
        checkSlot(slot);
        return card.atr;
    }

    /**
     * Sends one APDU and copies the card's answer (data and status word) into the receive buffer.
     */
    public synchronized int transmit(int slot, byte[] send, int sendLength, byte[] receive, int receiveLength) {
        checkSlot(slot);
        if (card.atr == null) {
            throw new IllegalStateException("The card is not powered");
        }
        byte[] answer = card.process(Arrays.copyOf(send, sendLength));
        if (answer.length > receiveLength) {
            throw new IllegalArgumentException("The receive buffer is too small");
        }
        System.arraycopy(answer, 0, receive, 0, answer.length);
        return answer.length;
    }

    private void checkSlot(int slot) {
        if (device == null) {
            throw new IllegalStateException("The reader is not opened");
        }
        if (slot != 0) {
            throw new IllegalArgumentException("No slot " + slot);
        }
    }

    /** The simulated card. */
    private static class Card {
        private static final int MF = 0x3F00;
        private static final int APPLICATION = 0x4242;
        private static final int FILE_SIZE = 48;
        private static final byte KEY_ID = (byte) 0x85;
        private static final String LABEL = "SIM-4242";

        private final Map<Integer, byte[]> files = new HashMap<>();
        private final byte[] key = new byte[16];
        private final SecureRandom random = new SecureRandom();
        private byte[] atr;
        private int dedicatedFile;
        private byte[] currentFile;
        private byte[] challenge;
        private boolean authenticated;

        Card() {
            for (int id = 0xEF01; id <= 0xEF06; id++) {
                files.put(id, new byte[FILE_SIZE]);
            }
        }

        byte[] powerOn() {
            // TS 3B (direct convention), T0 with no interface bytes and the label as historical bytes
            byte[] label = LABEL.getBytes();
            atr = new byte[2 + label.length];
            atr[0] = 0x3B;
            atr[1] = (byte) label.length;
            System.arraycopy(label, 0, atr, 2, label.length);
            dedicatedFile = MF;
            currentFile = null;
            challenge = null;
            authenticated = false;
            return atr;
        }

        void powerOff() {
            atr = null;
        }

        byte[] process(byte[] apdu) {
            if (apdu.length < 4) {
                return sw(0x6700);
            }
            if (apdu[0] != 0) {
                return sw(0x6E00);
            }
            int p1p2 = ((apdu[2] & 0xFF) << 8) | (apdu[3] & 0xFF);
            int p3 = apdu.length > 4 ? apdu[4] & 0xFF : 0;
            byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, apdu.length) : new byte[0];
            switch (apdu[1] & 0xFF) {
                case 0xA4:
                    return select(data);
                case 0x84:
                    challenge = new byte[p3 == 0 ? 8 : p3];
                    random.nextBytes(challenge);
                    return answer(challenge, 0x9000);
                case 0x82:
                    return authenticate(apdu[3], data);
                case 0xB0:
                    return readBinary(p1p2, p3);
                case 0xD6:
                    return updateBinary(p1p2, data);
                default:
                    return sw(0x6D00);
            }
        }

        private byte[] select(byte[] data) {
            if (data.length != 2) {
                return sw(0x6700);
            }
            int id = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
            if (id == MF || id == APPLICATION) {
                dedicatedFile = id;
                currentFile = null;
                return sw(0x9000);
            }
            if (dedicatedFile == APPLICATION && files.containsKey(id)) {
                currentFile = files.get(id);
                return sw(0x9000);
            }
            return sw(0x6A82);
        }

        private byte[] authenticate(byte keyId, byte[] data) {
            byte[] expected = challenge;
            challenge = null;
            if (expected == null) {
                return sw(0x6985);
            }
            if (keyId != KEY_ID) {
                return sw(0x6A88);
            }
            try {
                byte[] key24 = new byte[24];
                System.arraycopy(key, 0, key24, 0, 16);
                System.arraycopy(key, 0, key24, 16, 8);
                Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"), new IvParameterSpec(new byte[8]));
                authenticated = Arrays.equals(Arrays.copyOf(cipher.doFinal(expected), 8), data);
            } catch (GeneralSecurityException e) {
                authenticated = false;
            }
            return sw(authenticated ? 0x9000 : 0x6300);
        }

        private byte[] readBinary(int offset, int length) {
            if (currentFile == null) {
                return sw(0x6986);
            }
            if (!authenticated) {
                return sw(0x6982);
            }
            if (offset > currentFile.length) {
                return sw(0x6B00);
            }
            int end = length == 0 ? currentFile.length : Math.min(currentFile.length, offset + length);
            return answer(Arrays.copyOfRange(currentFile, offset, end), 0x9000);
        }

        private byte[] updateBinary(int offset, byte[] data) {
            if (currentFile == null) {
                return sw(0x6986);
            }
            if (!authenticated) {
                return sw(0x6982);
            }
            if (offset + data.length > currentFile.length) {
                return sw(0x6700);
            }
            System.arraycopy(data, 0, currentFile, offset, data.length);
            return sw(0x9000);
        }

        private static byte[] answer(byte[] data, int sw) {
            byte[] res = Arrays.copyOf(data, data.length + 2);
            res[data.length] = (byte) (sw >> 8);
            res[data.length + 1] = (byte) sw;
            return res;
        }

        private static byte[] sw(int sw) {
            return answer(new byte[0], sw);
        }
    }
}
