package ru.torteza.input.model.field.text;

/**
 * The negation of the empty rule: no value passes. It stands in for a custom validator that can
 * not be loaded, so such a field can not be filled in with an unchecked value.
 */
public class NegationValidator implements Validator {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean validate(String data) {
        return false;
    }

    @Override
    public String toString() {
        return "NegationValidator{}";
    }
}
