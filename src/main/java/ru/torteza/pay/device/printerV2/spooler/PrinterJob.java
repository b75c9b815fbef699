package ru.torteza.pay.device.printerV2.spooler;

import ru.torteza.pay.device.printerV2.base.PrintException;
import ru.torteza.pay.device.printerV2.base.Printer;

/**
 * Задача для печати
 */
public interface PrinterJob {

    /** Задание на печать */
    void print(final Printer printer) throws PrintException;
}
