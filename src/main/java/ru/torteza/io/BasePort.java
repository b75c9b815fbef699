package ru.torteza.io;

import java.io.IOException;

/**
 * A port named by its device path. The native open of a subclass stores the descriptor in fd,
 * and close releases it.
 */
public abstract class BasePort implements Port {

    protected final String name;

    protected int fd;

    public BasePort(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOpen() {
        return fd > 0;
    }

    public abstract void open() throws PortNotExistException, WrongTypePortException, PortBusyException, IOException;

    /**
     * Closing a port that is not open does nothing, so drivers may close on every exit path.
     */
    @Override
    public void close() {
        if (isOpen()) {
            closeNative(fd);
        }
        fd = 0;
    }

    private native void closeNative(int fd);
}
