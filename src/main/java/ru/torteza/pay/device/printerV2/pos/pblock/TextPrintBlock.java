/*
 * Print block that passes its whole text to the printer API in a single call.
 */
package ru.torteza.pay.device.printerV2.pos.pblock;

import java.io.IOException;

import ru.torteza.pay.device.printerV2.pos.PosPrinterApi;

/**
 * Блок для печати простых текстовых данных в формате POS принтера
 */
public class TextPrintBlock implements PrintBlock {

    private final String text;

    public TextPrintBlock(String text) {
        this.text = text;
    }

    @Override
    public void print(PosPrinterApi api) throws IOException {
        // Null or empty text sends nothing, so an empty block makes no printer call at all.
        if (text != null && !text.isEmpty()) {
            api.print(text);
        }
    }

    @Override
    public String toString() {
        return "TextPrintBlock{" +
                "text=" + text +
                '}';
    }
}
