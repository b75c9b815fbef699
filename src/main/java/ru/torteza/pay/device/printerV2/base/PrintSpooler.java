/*
 * Contract for running a printer job with a state listener, and for aborting the print in
 * progress.
 */
package ru.torteza.pay.device.printerV2.base;

import ru.torteza.pay.device.printer.PrintStateListener;
import ru.torteza.pay.device.printerV2.spooler.PrinterJob;

public interface PrintSpooler {
    void print(PrinterJob job, PrintStateListener listener);
    void abortPrint();
}
