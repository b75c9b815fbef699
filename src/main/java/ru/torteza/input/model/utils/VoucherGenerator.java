/*
 * Checks 12-character voucher codes: the last two characters must equal a two-digit CRC8-based
 * check over the first ten.
 */
package ru.torteza.input.model.utils;

/**
 * Валидация PIN-кодов ваучеров
 */
public final class VoucherGenerator {
    private VoucherGenerator() {}

    // two-digit mac code from the CRC8 of the pin
    private static String getMac(String pin) {
        return String.format("%02d", CRC8.calc(pin.getBytes(), 0, pin.getBytes().length) & 0x63);
    }

    public static boolean validate(String data) {
        boolean result = false;
        if (data != null && data.length() == 12) {
            // Upper-casing before hashing makes letter case in the input irrelevant to the check.
            String value = data.toUpperCase();
            String pin = value.substring(0, 10);
            String crc = value.substring(10, 12);
            result = crc.equals(getMac(pin));
        }
        return result;
    }
}
