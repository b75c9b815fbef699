/*
 * Fetches the balance off the UI thread and reports to a UniversalTaskListener. onPreExecute
 * signals onStart. doInBackground returns either the connector's response or the exception it
 * threw. onPostExecute then turns that single value into onError or onResult. A null connector
 * yields a null result, which is reported as an error.
 */
package ru.torteza.pay.gui.balance;

import android.os.AsyncTask;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.Balance;
import slat.model.Response;

public class BalanceTask extends AsyncTask<Void, Void, Object> {

    private Connector connector;
    private UniversalTaskListener<Balance> listener;

    public BalanceTask(Connector connector, UniversalTaskListener<Balance> listener) {
        this.connector = connector;
        this.listener = listener;
    }
    @Override
    protected Object doInBackground(Void... params) {
        // Typed as Object so one value can carry either the Response or the caught exception back
        // to the UI thread.
        Object balance = null;
        if (connector != null) {
            try {
                balance = connector.getBalance();
            } catch (Exception e) {
                balance = e;
                Logger.e("", e);
            }
        }
        return balance;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onStart();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        // A null result is reported as an error, since onStart was already called.
        if (result == null)
            result = new IllegalStateException("No balance response");
        if (listener != null) {
            if (result instanceof Exception)
                listener.onError((Exception)result);
            else {
                Response<Balance> balance = (Response<Balance>)result;
                // Result code 0 means success and passes the data on; any other code goes to
                // onError as that number.
                if (balance.getResult() == 0)
                    listener.onResult(balance.getData());
                else
                    listener.onError(balance.getResult());
            }
        }
    }
}
