package ru.torteza.hdw.dev.crd;

import java.util.Arrays;

import ru.torteza.io.utils.BU;

/**
 * A card's answer to an APDU: the data and the status word SW1SW2 of its last two bytes. A reader
 * error gives no bytes, which reads as status word 0 and no data.
 */
public class APDUResponse {

    private final byte[] data;
    private final short sw;

    public APDUResponse(byte[] raw) {
        if (raw == null || raw.length < 2) {
            data = new byte[0];
            sw = 0;
        } else {
            data = Arrays.copyOf(raw, raw.length - 2);
            sw = (short) (((raw[raw.length - 2] & 0xFF) << 8) | (raw[raw.length - 1] & 0xFF));
        }
    }

    public short getSW() {
        return sw;
    }

    /**
     * The answer without the status word.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "APDUResponse{sw=" + BU.toHex(sw & 0xFFFF) + ", data=" + BU.toHexString(data) + '}';
    }
}
