package ru.torteza.input.model.field.text;

/**
 * Formatter of a field that sets none: the text is shown and sent as it is.
 */
public class VoidFormatter implements Formatter {

    private static final long serialVersionUID = 1L;

    @Override
    public String format(String text) {
        return text;
    }

    @Override
    public String toString() {
        return "VoidFormatter{}";
    }
}
