/*
 * Sends one payment to the server off the UI thread and reports the outcome to a listener, tagged
 * with the id given at construction. onPreExecute calls onStart. doInBackground calls the injected
 * Connector, and onPostExecute turns the object it returns into one of the listener callbacks.
 */
package ru.torteza.pay.gui.pay;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;

import slat.model.Payment;
import slat.model.ProcessingResult;
import slat.model.Response;

public class OnlinePayTask extends AsyncTask<Void, Void, Object> {

    @Inject
    Connector connector;

    private Payment payment;
    private OnlinePayTaskListener listener;
    private long id;

    public OnlinePayTask(OnlinePayTaskListener listener, Payment payment, long id) {
        BaseApplication.getComponentManager().inject(this);
        this.listener = listener;
        this.payment = payment;
        this.id = id;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }

    /**
     * Returns the server response, or the ConnectorException when sending fails, or null when no
     * Connector was injected.
     */
    @Override
    protected Object doInBackground(Void... arg) {
        Object result = null;
        if (connector != null) {
            try {
                result = connector.sendOnlinePayment(payment);
            } catch (ConnectorException ex) {
                Logger.e("OnlinePay error", ex);
                result = ex;
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result, as when no Connector was injected, triggers no callback at all. Result
        // code 0 passes the response data to onResult; any other code goes to onError with that
        // code.
        if (listener != null && result != null) {
            if (result instanceof Exception) {
                listener.onError((Exception) result, id);
            } else {
                Response<ProcessingResult> response = (Response<ProcessingResult>) result;
                if (response.getResult() == 0) {
                    listener.onResult(response.getData(), id);
                } else {
                    listener.onError(response.getResult(), id);
                }
            }
        }
    }

    public interface OnlinePayTaskListener {
        void onStart();

        void onResult(ProcessingResult res, long id);

        void onError(Exception ex, long id);

        void onError(int resCode, long id);
    }

    /**
     * Same callbacks as OnlinePayTaskListener, without the id.
     */
    public interface InternalTaskListener {
        void onStart();

        void onResult(ProcessingResult res);

        void onError(Exception ex);

        void onError(int resCode);
    }
}
