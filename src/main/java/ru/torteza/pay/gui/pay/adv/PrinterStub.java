/*
 * Printer that ignores every printCustom call.
 */
package ru.torteza.pay.gui.pay.adv;

import java.util.Map;

import ru.torteza.input.model.advanced.Printer;

class PrinterStub implements Printer {
    @Override
    public void printCustom(String s, Map<String, Object> stringObjectMap) {
        /* Nothing to do */
    }
}
