package ru.torteza.input.model.utils;

/**
 * CRC-8 (polynomial x^8 + x^2 + x + 1, initial value 0) used for the mac digits of PIN codes and
 * vouchers.
 */
public final class CRC8 {

    private CRC8() {
    }

    public static int calc(byte[] data) {
        return calc(data, 0, data.length);
    }

    public static int calc(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return crc;
    }
}
