package ru.torteza.io;

import java.io.IOException;

import ru.torteza.io.serial.Flush;

/**
 * A port that both reads and writes.
 */
public abstract class BidirectionPort extends BasePort {

    public BidirectionPort(String name) {
        super(name);
    }

    /**
     * A port without buffers of its own has nothing to discard; SerialPort flushes the device's.
     */
    public void flush(Flush flush) throws IOException {
    }
}
