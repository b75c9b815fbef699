package ru.torteza.pay.gui.pay;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only digits through: other characters of the typed or pasted text are dropped.
 */
public class DigitalFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        // null keeps the source as typed, so spans survive when nothing was dropped.
        return digits.length() == end - start ? null : digits;
    }
}
