/*
 * Locks or unlocks one payment by id off the UI thread and reports the resulting PaymentState to a
 * UniversalTaskListener. The background step returns either the whole Response or the caught
 * Exception. onPostExecute then sends an Exception to onError(Exception), passes the data of a
 * Response with result 0 to onResult, and sends any other result code to onError(int).
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.PaymentState;
import slat.model.Response;

/**
 * Задача на исполнение блокировки платежа
 */
public class LockUnlockTask extends AsyncTask<Void, Void, Object> {

    private UniversalTaskListener<PaymentState> listener;
    private LockUnlockType action;
    private long id;

    @Inject
    Connector connector;

    public LockUnlockTask(LockUnlockType action, long id, UniversalTaskListener<PaymentState> listener) {
        this.listener = listener;
        this.action = action;
        this.id = id;
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object o;
        try {
            Response<PaymentState> state;
            // Anything but LOCK, including a null action, calls unlockPayment.
            if (this.action == LockUnlockType.LOCK) {
                state = connector.lockPayment(id);
            } else {
                state = connector.unlockPayment(id);
            }

            o = state;
        } catch (Exception e) {
            o = e;
        }
        return o;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            // A null result produces no finishing callback after onStart.
            if (result != null) {
                if (result instanceof Exception) {
                    listener.onError((Exception) result);
                } else {
                    Response<PaymentState> state = (Response<PaymentState>) result;
                    if (state.getResult() == 0)
                        listener.onResult(state.getData());
                    else
                        listener.onError(state.getResult());
                }
            }
        }
    }
}
