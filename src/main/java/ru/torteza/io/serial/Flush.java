package ru.torteza.io.serial;

/**
 * Which buffers a flush discards: received, transmitted or both.
 */
public enum Flush {
    Rx(0),
    Tx(1),
    RxTx(2);

    private final int code;

    Flush(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
