/*
 * Holds a contactless card's activation result (a 16-bit ATQ, a SAK byte and a UID), either given
 * directly or parsed from a raw reader response.
 */
package ru.torteza.hdw.dev.crd.contactless;

import ru.torteza.io.utils.BU;

public class ActivateA {
    private int atq;
    private int sak;
    private byte[] uid;

    public ActivateA(int atq, int sak, byte[] uid) {
        this.atq = atq;
        this.sak = sak;
        this.uid = uid;
    }

    public ActivateA(byte[] data) {
        if (data == null || data.length < 4) throw new IllegalStateException("Data is not set");

        // Byte 0 is skipped, and bytes 1 and 2 are read little-endian, so 0x44, 0x00 gives atq 68.
        atq = (data[1] & 0xff) + ((data[2] & 0xff) << 8);
        sak = data[3] & 0xff;

        if (data.length > 4) {
            // Byte 4 gives the UID length and the UID is copied from byte 5 on; a 4-byte response
            // leaves uid null.
            byte[] id = new byte[data[4]];
            System.arraycopy(data, 5, id, 0, id.length);
            uid = id;
        }
    }

    public int getAtq() {
        return atq;
    }

    public int getSak() {
        return sak;
    }

    public byte[] getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "ActivateA{" +
                "atq=" + atq +
                ", sak=" + sak +
                ", uid=" + BU.toString(uid) +
                '}';
    }
}
