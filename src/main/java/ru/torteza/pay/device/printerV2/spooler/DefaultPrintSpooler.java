/*
 * Runs each print job on its own background thread that reopens the printer and retries the job.
 * print creates a fresh spooler carrying the job and listener and starts a thread on it; run then
 * closes and reopens the printer, prints the job, and ends by interrupting its own thread. An
 * IOException marks the printer as closed so the next pass opens it again, and once the attempts
 * run out the listener gets onError.
 */
package ru.torteza.pay.device.printerV2.spooler;

import java.io.IOException;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.device.printer.PrintStateListener;
import ru.torteza.pay.device.printerV2.base.PrintException;
import ru.torteza.pay.device.printerV2.base.PrintSpooler;
import ru.torteza.pay.device.printerV2.base.Printer;

/**
 * Реализация спулера принтера для POS клыиков
 */
public class DefaultPrintSpooler implements PrintSpooler, Runnable {

    private final Printer printer;
    private Thread curThread;
    private PrinterJob job;
    private PrintStateListener listener;

    public DefaultPrintSpooler(final Printer printer) {
        this.printer = printer;
    }

    @Override
    public void print(PrinterJob job, PrintStateListener listener) {
        // Each call starts a new thread with its own job and listener. abortPrint interrupts
        // only the latest thread and must not be called before print.
        final DefaultPrintSpooler spooler = new DefaultPrintSpooler(printer);
        spooler.job = job;
        spooler.listener = listener;
        curThread = new Thread(spooler);
        curThread.start();
    }

    @Override
    public void abortPrint() {
        curThread.interrupt();
    }

    @Override
    public void run() {
        Logger.w("Printer thread start");

        boolean isOpen = true;
        boolean isError = false;
        // попытки повторить печать принтера,
        // если во время печати возникнет ошибка, то попытаемся переоткрыть принтер и вывести чек еще раз
        int tryCount = 5;

        listener.onStart();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                tryCount--;

                try {
                    Logger.i(">>>  Time to cancel print #" + (tryCount + 1));

                    if (tryCount < 0) {

                        isError = true;

                        Thread.currentThread().interrupt();

                    } else {
                        if (!isOpen) {
                            Logger.i(">>>>>>>>>  Open printer...");
                            printer.open();
                            Thread.sleep(3000);
                            isOpen = true;
                        }

                        // The printer is closed and reopened with short pauses before every
                        // attempt, even when it is already open.
                        printer.close();
                        Thread.sleep(500);
                        printer.open();
                        Thread.sleep(500);

                        // After job.print returns, the pause and self-interrupt end the loop, so
                        // only exceptions reaching this method cause another attempt; a null job
                        // prints nothing and the loop runs until the attempts are used up, ending
                        // with onError(null).
                        if (job != null) {
                            job.print(printer);
                            Thread.sleep(3000);
                            Thread.currentThread().interrupt();
                        }
                    }

                } catch (PrintException e) {
                    Logger.i("Error 1", e);

                } catch (IOException e) {
                    isOpen = false;
                    printer.close();
                    Logger.e("IOException 2", e);

                } catch (InterruptedException e) {
                    throw e; // перебрасываем его как interrupted exception и после завершения внешнего цикла разрушаем поток

                } catch (Throwable e) {
                    Logger.e("Unknown error 3", e);
                }
            }

        } catch (InterruptedException e) {
            Logger.e("Printer thread interrupted exception", e);
            Thread.currentThread().interrupt();
        }

        Logger.w("Close device");
        printer.close();
        Logger.w("Thread stop");
        // onError is called only when the attempts ran out; an abort or a successful print ends
        // with no listener call after onStart.
        if (isError) {
            listener.onError(job);
        }
    }
}
