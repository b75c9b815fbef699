/*
 * Restricts a sum field to a decimal pattern: each insertion is spliced into the current text and
 * dropped unless the result matches the regular expression built from the unit and decimal counts.
 */
package ru.torteza.pay.gui.pay;

import android.text.InputFilter;
import android.text.Spanned;

public class SumInputFilter implements InputFilter {
    public SumInputFilter() {
        // With the defaults the integer part is "0" or a nonzero digit followed by up to four
        // more, so "12345,67" passes while "123456" and "1.234" fail.
        this(4, 2);
    }

    /**
     * @param unitCount    Колличество единиц (нецен)
     * @param decimalCount Колличество сотых (сумма цент)
     */
    public SumInputFilter(int unitCount, int decimalCount) {
        if (unitCount < 1 || unitCount > 6) {
            throw new IllegalArgumentException("Unit count must be in range 1...6");
        }

        if (decimalCount < 0 || decimalCount > 3) {
            throw new IllegalArgumentException("Decimal count must be in range 0...3");
        }

        // Either "." or "," may separate decimals; with decimalCount 0 the separator group is
        // absent, so neither can be typed.
        if (decimalCount > 0) {
            this.pattern = "^(0|[1-9]\\d{0," + unitCount + "})((\\.|,)\\d{0," + decimalCount + "})?$";
        } else {
            this.pattern = "^(0|[1-9]\\d{0," + unitCount + "})$";
        }
    }

    private String pattern;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Deletions (empty source) are never checked; returning "" refuses the edit and null
        // accepts it unchanged.
        if (source != null && source.length() > 0) {
            String newRes = "" + dest.subSequence(0, dstart) + source + dest.subSequence(dend, dest.length());

            if (!newRes.matches(pattern)) {
                return "";
            }
        }

        return null;
    }
}
