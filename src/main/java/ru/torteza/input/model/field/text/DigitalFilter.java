/*
 * Character filter that ignores the position and accepts only ASCII '0' to '9', so other Unicode
 * digits are refused.
 */
package ru.torteza.input.model.field.text;

/**
 * Allows only the digits 0-9, at any position.
 */
public class DigitalFilter implements Filter {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isAllowed(char ch, int pos) {
        return ch >= '0' && ch <= '9';
    }

    @Override
    public String toString() {
        return "DigitalFilter{}";
    }
}
