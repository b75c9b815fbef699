package ru.torteza.io;

/**
 * A device port of any kind, as the drivers and the config sections see it.
 */
public interface Port {

    PortType getType();

    /**
     * The port as config text: the name, and for a serial port its params after a colon.
     */
    String asStr();

    void close();
}
