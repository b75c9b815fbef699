/*
 * Base for print jobs that reports progress to an optional listener: PRINTING before the
 * subclass's _print, then FINISH on success or ERROR when it throws a PrintException or
 * IOException.
 */
package ru.torteza.pay.device.printerV2.spooler;

import java.io.IOException;

import ru.torteza.pay.device.printerV2.base.PrintException;
import ru.torteza.pay.device.printerV2.base.Printer;

public abstract class BasePrinterJob implements PrinterJob {

    private JobStateListener jobStateListener;

    public BasePrinterJob(final JobStateListener jobStateListener) {
        this.jobStateListener = jobStateListener;
    }

    @Override
    public void print(final Printer printer) {
        try {
            notifyState(JobStateListener.PRINTING);
            _print(printer);
            notifyState(JobStateListener.FINISH);
        } catch (PrintException | IOException ignore) {
            notifyState(JobStateListener.ERROR);
        }
    }

    protected void notifyState(final int state) {
        if (jobStateListener != null) {
            jobStateListener.onState(state);
        }
    }

    abstract void _print(final Printer printer) throws PrintException, IOException;
}
