/*
 * Byte-level printer operations used by PosPrinter and its print blocks; CUT_FULL and CUT_PART are
 * the type values for cut, and getLoadFontApi exposes glyph upload.
 */
package ru.torteza.pay.device.printerV2.pos;

import java.io.IOException;

public interface PosPrinterApi {
    int CUT_FULL = 0;
    int CUT_PART = 1;

    void open() throws IOException;

    void init() throws IOException;

    boolean isConnected();
    
    void reset() throws IOException;

    void print(String toPrint) throws IOException;

    void scroll(int scroll) throws IOException;

    void cut(int full) throws IOException;

    void eject(int steps) throws IOException;

    void close();

    LoadFontApi getLoadFontApi();
}
