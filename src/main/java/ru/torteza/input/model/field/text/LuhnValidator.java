package ru.torteza.input.model.field.text;

/**
 * Luhn (mod 10) check of card numbers: from the right, every second digit is doubled (less 9 when
 * over 9), and the total must be a multiple of 10. "79927398713" is valid.
 */
public class LuhnValidator extends BaseNumericValidator {

    private static final long serialVersionUID = 1L;

    @Override
    protected boolean _validate(String data) {
        int sum = 0;
        boolean doubled = false;
        for (int i = data.length() - 1; i >= 0; i--) {
            int digit = data.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    @Override
    public String toString() {
        return "LuhnValidator{}";
    }
}
