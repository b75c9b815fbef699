/*
 * Contract for a text printer that is opened, initialised, checked for connection, given text to
 * print, then closed.
 */
package ru.torteza.pay.device.printerV2.base;

import java.io.IOException;

public interface Printer {
    void open() throws IOException;

    void init() throws IOException;

    boolean isConnected();
    
    void print(String text) throws PrintException, IOException;

    void close();
    
}
