package ru.torteza.input.model.field.text;

/**
 * Filter of a field that sets none: every character is allowed at every position.
 */
public class VoidFilter implements Filter {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isAllowed(char ch, int pos) {
        return true;
    }

    @Override
    public String toString() {
        return "VoidFilter{}";
    }
}
