/*
 * Receives job progress as one of the four state codes below.
 */
package ru.torteza.pay.device.printerV2.spooler;

public interface JobStateListener {

    int PENDING = 0;
    int PRINTING = 1;
    int FINISH = 2;
    int ERROR = 3;

    void onState(int state);
}
