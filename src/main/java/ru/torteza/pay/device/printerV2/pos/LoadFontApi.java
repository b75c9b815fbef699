/*
 * Uploads one character's glyph bitmap of a given width and height to the printer.
 */
package ru.torteza.pay.device.printerV2.pos;

import java.io.IOException;

public interface LoadFontApi {
    void load(int width, int hight, byte character, byte[] bitMap) throws IOException;
}
