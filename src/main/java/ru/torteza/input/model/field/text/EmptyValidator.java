package ru.torteza.input.model.field.text;

/**
 * The "empty" rule: no check at all. Every value passes, the empty one too, so a field with this
 * rule is not required.
 */
public class EmptyValidator implements Validator {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean validate(String data) {
        return true;
    }

    @Override
    public String toString() {
        return "EmptyValidator{}";
    }
}
