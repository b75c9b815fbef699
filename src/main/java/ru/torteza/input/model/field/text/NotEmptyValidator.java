package ru.torteza.input.model.field.text;

/**
 * Passes any value that is neither null nor empty.
 */
public class NotEmptyValidator implements Validator {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean validate(String data) {
        return data != null && !data.isEmpty();
    }

    @Override
    public String toString() {
        return "NotEmptyValidator{}";
    }
}
