package ru.torteza.io.serial;

/**
 * The names are the config text; the code goes to the native port.
 */
public enum Parity {
    None(0),
    Odd(1),
    Even(2),
    Mark(3),
    Space(4);

    private final int code;

    Parity(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
