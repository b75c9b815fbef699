/*
 * Turns a device's asynchronous dispense callbacks into blocking reads. Callbacks record a result
 * or an error code, and the getters poll until one of them is set.
 */
package ru.torteza.payout;

import java.util.List;

import ru.torteza.hardware.currency.Sum;
import ru.torteza.hdw.dev.cashdisp.OperationDispenseResult;
import ru.torteza.hdw.dev.cashdisp.OperationListener;

public class ProxyOperationListener implements OperationListener {

    public static final int TYPE_ERROR = 1;
    public static final int TYPE_PREPARE_ERROR = 2;

    private OperationDispenseResult counts;
    /**
     * Zero means no error yet; waitResult relies on that to keep waiting.
     */
    private volatile int error;
    private OperationListener listener;

    @Override
    public void onProgress(List<Sum> totals) {
        if (listener != null) {
            listener.onProgress(totals);
        }
    }

    @Override
    public void onPrepareError() {
        error = TYPE_PREPARE_ERROR;
    }

    @Override
    public void onError() {
        error = TYPE_ERROR;
    }

    @Override
    public void onResult(OperationDispenseResult counts) {
        this.counts = counts;
    }

    /**
     * Returns null when the wait ended on an error rather than a result.
     */
    public OperationDispenseResult getCounts() {
        waitResult();
        return counts;
    }

    public int getError() {
        waitResult();
        return error;
    }

    // Blocks until the device reports either a result or an error
    private void waitResult() {
        // Polls every 20 ms; on interrupt it restores the flag and keeps waiting, so it returns
        // only once the device has reported.
        while (counts == null && error == 0) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

}
