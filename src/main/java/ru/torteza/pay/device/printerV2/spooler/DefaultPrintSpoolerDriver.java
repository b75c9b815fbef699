/*
 * Supplies one spooler, created once per driver for the given printer, and reports no spooler
 * threads.
 */
package ru.torteza.pay.device.printerV2.spooler;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.pay.device.printerV2.base.PrintSpooler;
import ru.torteza.pay.device.printerV2.base.Printer;

public class DefaultPrintSpoolerDriver implements PrintSpoolerDriver {

    private final DefaultPrintSpooler printSpooler;

    public DefaultPrintSpoolerDriver(final Printer printer) {
        printSpooler = new DefaultPrintSpooler(printer);
    }

    @Override
    public PrintSpooler getPrintSpooler() {
        return printSpooler;
    }

    @Override
    public List<Thread> getThreads() {
        // Returns a new empty list on each call, so callers get no threads to manage.
        return new LinkedList<>();
    }
}
