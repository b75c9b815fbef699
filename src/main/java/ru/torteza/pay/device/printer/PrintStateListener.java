/*
 * Receives start, success and error events for a print job, plus the RepeatPrintListener used for
 * retries.
 */
package ru.torteza.pay.device.printer;

import ru.torteza.pay.device.printerV2.spooler.PrinterJob;

public interface PrintStateListener {
    int ERROR_PRINT = -1;
    int FINISH_PRINT = 0;
    int START_PRINT = 1;

    void onStart();

    void onSuccess();

    void onError(PrinterJob job);

    void setRepeatPrintListener(RepeatPrintListener repeatPrintListener);
}
