/*
 * Groups a digit string for display. Strings of up to four digits pass through unchanged. Five or
 * six digits become three digits, the delimiter, then the rest. Longer strings are cut into groups
 * of four. The delimiter is read once from a system property and cached in a static field shared
 * by all instances.
 */
package ru.torteza.input.model.field.text;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

/**
 * Форматер номера карты
 * 
 */
public class AutoFormatter implements Formatter {

    /**
     * Разделитель
     */
    private static String del;

    private final static long serialVersionUID = 1L;

    @Override
    public String format(String data) {
        // Null, empty and non-digit input is returned as it is, so the masks below only ever see
        // digits.
        if (data == null || data.isEmpty() || !data.matches("\\d+"))
            return data;
        if (data.length() <= 4) {
            return data;
        }
        if (data.length() <= 6) {
            // With a hyphen delimiter the mask is ***-***: three digits, the literal, then up to
            // three more.
            data = format(data, String.format("***%s***", getDelimiter()));
        } else {
            data = format(data, getMask(data));
        }
        return data;
    }

    /**
     * If MaskFormatter throws ParseException, the catch does nothing and the input is returned
     * unformatted.
     */
    private String format(String data, String mask) {
        try {
            MaskFormatter formatter = new MaskFormatter(mask);
            // The value carries no delimiter characters, so each mask position takes the next
            // digit and the literals are inserted.
            formatter.setValueContainsLiteralCharacters(false);
            data = formatter.valueToString(data);
        } catch (ParseException e) {
        }
        return data;

    }

    private String getMask(String data) {
        // Counts four-digit groups, rounding up. Ten digits give 10 / 4 = 2, plus 1 for the
        // remainder, so 3 groups and the mask **** **** **** with a space delimiter.
        int count = (data.length() / 4 + (data.length() % 4 == 0 ? 0 : 1));

        String res = "";
        for (int i = 0; i < count; i++) {
            res += (res.isEmpty() ? "****" : getDelimiter() + "****");
        }
        return res;
    }

    /**
     * Получение разделителя из настроек. В случае отсутствия или несоответствия условиям возвращается " "(пробел)
     * 
     * @return Разделитель
     */
    private synchronized String getDelimiter() {
        // The property is read only on first use, and later changes to it are not seen.
        if (del == null) {
            String d = System.getProperty("formatter.auto.delimiter");
            // Only a single space, hyphen or slash is accepted. A missing value or any other value
            // falls back to a space.
            if (d == null || d.length() != 1 || !d.matches(" |-|/")) {
                d = " ";
            }
            del = d;
        }

        return del;
    }

}
