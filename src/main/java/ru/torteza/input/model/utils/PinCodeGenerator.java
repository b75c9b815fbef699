/*
 * Builds 16-digit PINs of ten random digits with the current month and two-digit year inserted,
 * plus two check digits from CRC8 of the other 14. validate strips the check digits from 12- or
 * 16-character codes and recomputes them.
 */
package ru.torteza.input.model.utils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PinCodeGenerator {

    private PinCodeGenerator() {
    }

    public static String generate() {
        SimpleDateFormat MONTH = new SimpleDateFormat("MM");
        SimpleDateFormat YEAR = new SimpleDateFormat("yy");
        Date d = new Date();
        SecureRandom r = new SecureRandom();
        // After abs, the value is padded with leading zeros to ten digits.
        String pin = String.format("%010d", Math.abs(r.nextInt()));
        // The layout is 3 random digits, month, 3 random, year, 4 random. For example,
        // "0123456789" becomes "012MM345yy6789" (14 characters).
        pin = pin.substring(0, 3) + MONTH.format(d) + pin.substring(3, 6) + YEAR.format(d) + pin.substring(6);
        String mac = getMac(pin);
        // The first check digit goes after the first 5 digits and the second after the next 5,
        // giving 16 characters.
        return pin.substring(0, 5) + mac.substring(0, 1) + pin.substring(5, 10) + mac.substring(1) + pin.substring(10);
    }

    public static boolean validate(String data) {
        boolean result = false;
        if (data != null) {
            if (data.length() == 12) {
                // mac digits at positions 3 and 7
                String pin = data.substring(0, 3) + data.substring(4, 7) + data.substring(8);
                // Positions 3 and 7 hold the check digits; the remaining 10 characters are what
                // get hashed.
                String crc = data.substring(3, 4) + data.substring(7, 8);
                result = crc.equals(getMac(pin));
            } else if (data.length() == 16) {
                // mac digits at positions 5 and 11
                String pin = data.substring(0, 5) + data.substring(6, 11) + data.substring(12);
                String crc = data.substring(5, 6) + data.substring(11, 12);
                result = crc.equals(getMac(pin));
            }
        }
        return result;
    }

    /**
     * Variant for 12-character codes whose check digits also cover a serial prefix; a 16-character
     * code always returns false.
     */
    public static boolean validate(String data, String seria) {
        boolean result = false;
        if (data != null && data.length() == 12) {
            // mac digits at positions 3 and 7, computed over serial + pin
            String pin = data.substring(0, 3) + data.substring(4, 7) + data.substring(8);
            String crc = data.substring(3, 4) + data.substring(7, 8);
            result = crc.equals(getMac(seria + pin));
        }
        return result;
    }

    // two-digit mac code from the CRC8 of the pin
    private static String getMac(String pin) {
        // Masking with 0x63 keeps the value within 0..99, so %02d always yields exactly two
        // digits.
        return String.format("%02d", CRC8.calc(pin.getBytes()) & 0x63);
    }

}
