package ru.torteza.input.model.field.text;

/**
 * Modificator of a field that sets none: the value is kept as it is.
 */
public class VoidModificator implements Modificator {

    private static final long serialVersionUID = 1L;

    @Override
    public String modify(String data) {
        return data;
    }

    @Override
    public String toString() {
        return "VoidModificator{}";
    }
}
