package ru.torteza.hdw.dev.modem;

/**
 * Used and total message slots of one SMS storage.
 */
public class SmsBox {

    private final int used;
    private final int total;

    public SmsBox(int used, int total) {
        this.used = used;
        this.total = total;
    }

    public int getUsed() {
        return used;
    }

    public int getTotal() {
        return total;
    }
}
