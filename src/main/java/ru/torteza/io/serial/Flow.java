package ru.torteza.io.serial;

/**
 * Flow control of a serial port; the code goes to the native port.
 */
public enum Flow {
    None(0);

    private final int code;

    Flow(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
