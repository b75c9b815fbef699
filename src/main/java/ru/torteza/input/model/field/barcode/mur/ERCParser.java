/*
 * Decodes fixed-length barcodes whose first letter selects a layout: E gives account, amount and a
 * check character, W gives account and penalty, and R gives insurance. Each layout ends in two
 * characters that hold a checksum of the text before them, and parse verifies it with calcCrc
 * before decoding the fields. Fields are base-43 numbers written with the character table built in
 * the constructor.
 */
package ru.torteza.input.model.field.barcode.mur;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.field.barcode.BarcodeData;
import ru.torteza.input.model.field.barcode.BarcodeException;
import ru.torteza.input.model.field.barcode.BarcodeParser;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class ERCParser implements BarcodeParser {
    public final static long serialVersionUID = 0;
    private final Map<Character, Integer> table = new HashMap<>();

    /**
     * Maps digits, capital letters and seven symbols to the values 0 through 42. decodeField
     * rejects any other character.
     */
    public ERCParser() {
        table.put('0', 0);
        table.put('1', 1);
        table.put('2', 2);
        table.put('3', 3);
        table.put('4', 4);
        table.put('5', 5);
        table.put('6', 6);
        table.put('7', 7);
        table.put('8', 8);
        table.put('9', 9);
        table.put('A', 10);
        table.put('B', 11);
        table.put('C', 12);
        table.put('D', 13);
        table.put('E', 14);
        table.put('F', 15);
        table.put('G', 16);
        table.put('H', 17);
        table.put('I', 18);
        table.put('J', 19);
        table.put('K', 20);
        table.put('L', 21);
        table.put('M', 22);
        table.put('N', 23);
        table.put('O', 24);
        table.put('P', 25);
        table.put('Q', 26);
        table.put('R', 27);
        table.put('S', 28);
        table.put('T', 29);
        table.put('U', 30);
        table.put('V', 31);
        table.put('W', 32);
        table.put('X', 33);
        table.put('Y', 34);
        table.put('Z', 35);
        table.put('$', 36);
        table.put('%', 37);
        table.put(' ', 38);
        table.put('-', 39);
        table.put('+', 40);
        table.put('.', 41);
        table.put('/', 42);
    }

    /**
     * Reads the string as a base-43 number, most significant character first; for example, "10"
     * gives 1*43+0 = 43. It expects every character to be in the table, and decodeField checks
     * that first.
     */
    public int decode(String value) {
        int result = 0;
        for (int i = 0; i < value.length(); i++) {
            result *= 43;
            result += table.get(value.charAt(i));
        }
        return result;
    }

    private int decodeField(String value) throws BarcodeException {
        for (int i = 0; i < value.length(); i++)
            if (!table.containsKey(value.charAt(i)))
                throw new BarcodeException("Data not correct");
        return decode(value);
    }

    /**
     * Adds the character codes, folding the sum into 10 bits, and XORs them, then returns the two
     * 10-bit parts added together. For example, "AB" gives sum 131 and xor 3, so the result is
     * 134.
     */
    public int calcCrc(String value) {
        int xor = 0;
        int sum = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == ' ')
                c = '_';

            sum += c;
            if (sum >= 1024)
                sum = (sum + sum / 1024) % 1024;

            xor ^= c;
        }
        return (sum & 0x3ff) + (xor & 0x3ff);
    }

    @Override
    public BarcodeData parse(String data) throws BarcodeException {
        // Shorter input is rejected before the type letter is read; each layout then demands its
        // own exact length.
        if (data == null || data.length() < 4)
            throw new BarcodeException("Data not correct");

        BarcodeData barcode;

        if (data.startsWith("E")) {
            if (data.length() != 13)
                throw new BarcodeException("Length is not correct");
            // The checksum covers every character before the last two, type letter included, and
            // those last two, decoded in base 43, must equal it.
            if (calcCrc(data.substring(0, data.length() - 2)) != decodeField(data.substring(data.length() - 2)))
                throw new BarcodeException("Crc not correct");

            // Characters 1–4 hold the account and 5–9 the amount. A five-character field is at
            // most 43^5-1, which fits in an int.
            InputElement account = new InputElement("account",
                    "Номер лицевого счета",
                    Integer.toString(decodeField(data.substring(1, 5))));
            InputElement debt = new InputElement("debt",
                    "Сумма оплаты",
                    Integer.toString(decodeField(data.substring(5, 10))));

            // Character 10 is copied as text, not decoded, and 11–12 are the checksum, which gives
            // the 13-character length.
            InputElement ccode = new InputElement("ccode",
                    "Контрольное число",
                    data.substring(10, 11));

            barcode = new BarcodeData(account, debt, ccode);

        } else if (data.startsWith("W")) {
            if (data.length() != 12)
                throw new BarcodeException("Length is not correct");
            if (calcCrc(data.substring(0, data.length() - 2)) != decodeField(data.substring(data.length() - 2)))
                throw new BarcodeException("Crc not correct");

            // Same fields as layout E under other keys, but without the check character, so the
            // length is 12.
            InputElement account = new InputElement("p_account",
                    "Номер лицевого счета",
                    Integer.toString(decodeField(data.substring(1, 5))));
            InputElement debt = new InputElement("penalty",
                    "Пеня",
                    Integer.toString(decodeField(data.substring(5, 10))));

            barcode = new BarcodeData(account, debt);
        } else if (data.startsWith("R")) {
            if (data.length() != 6)
                throw new BarcodeException("Length is not correct");
            // Here the checksum covers the first four characters.
            if (calcCrc(data.substring(0, data.length() - 2)) != decodeField(data.substring(data.length() - 2)))
                throw new BarcodeException("Crc not correct");

            // value sits between the type letter and the two CRC characters
            InputElement insurance = new InputElement("insurance",
                    "Добровольная страховка",
                    Integer.toString(decodeField(data.substring(1, 4))));

            barcode = new BarcodeData(insurance);
        } else {
            throw new BarcodeException("Unknown type");
        }
        return barcode;
    }
}
