/*
 * Callback that takes a PrinterJob to print again.
 */
package ru.torteza.pay.device.printer;

import ru.torteza.pay.device.printerV2.spooler.PrinterJob;

public interface RepeatPrintListener {
    void onRepeat(PrinterJob job);
}
