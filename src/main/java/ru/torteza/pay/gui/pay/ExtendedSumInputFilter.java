/*
 * Restricts what can be typed into a sum field: each insertion is spliced into the current text,
 * and the edit is refused unless the result matches a regular expression. The Field constructor
 * starts from the four-unit, two-decimal pattern. For a NumericField it replaces that pattern,
 * choosing by whether the field's keyboard has an extra character, and logs the choice.
 */
package ru.torteza.pay.gui.pay;

import android.text.InputFilter;
import android.text.Spanned;

import ru.torteza.input.model.field.Field;
import ru.torteza.input.model.field.numeric.NumericField;
import ru.torteza.pay.app.Logger;

public class ExtendedSumInputFilter implements InputFilter {
    public ExtendedSumInputFilter(Field f) {
        this(4, 2);

        if (f instanceof NumericField) {
            NumericField field = (NumericField) f;

            // With no extra character only whole numbers pass: "0", or a nonzero digit followed by
            // up to four more, so "12345" is accepted and "01" or "1.5" is refused.
            if (field.getKeyboard().getExtraCharacter() == null) {
                this.pattern = "^(0|[1-9]\\d{0,4})$";
            }
            else{
                this.pattern = "^(0|[1-9]\\d{0,4})((\\.|,)\\d{0,2})?$";
            }

            Logger.i("Use extended sum input filter: " + this.pattern);
        }
    }

    public ExtendedSumInputFilter(int unitCount, int decimalCount) {
        if (unitCount < 1 || unitCount > 6) {
            throw new IllegalArgumentException("Unit count must be in range 1...6");
        }

        if (decimalCount < 0 || decimalCount > 3) {
            throw new IllegalArgumentException("Decimal count must be in range 0...3");
        }

        if (decimalCount > 0) {
            this.pattern = "^(0|[1-9]\\d{0," + unitCount + "})((\\.|,)\\d{0," + decimalCount + "})?$";
        } else {
            this.pattern = "^(0|[1-9]\\d{0," + unitCount + "})$";
        }
    }

    private String pattern;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (source != null && source.length() > 0) {
            // Returning "" drops the insertion and null keeps it; an empty source (a deletion) is
            // never checked.
            String newRes = "" + dest.subSequence(0, dstart) + source + dest.subSequence(dend, dest.length());

            if (!newRes.matches(pattern)) {
                return "";
            }
        }

        return null;
    }
}
