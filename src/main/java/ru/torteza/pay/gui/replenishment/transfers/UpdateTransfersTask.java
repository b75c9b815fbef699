/*
 * Sends a new overdraft-back date for one transfer to the connector on a background thread and
 * reports through a listener. onStart runs before the call. Afterwards the listener gets
 * onResult(0) when the returned code is 0, onError(code) for a non-zero code, or
 * onError(exception) when the call throws.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

public class UpdateTransfersTask extends AsyncTask<Void, Void, Object> {
    @Inject
    Connector connector;
    private int transferId;
    /**
     * The new date as a long, passed to the connector unchanged.
     */
    private long newDate;
    private UniversalTaskListener<Integer> listener;


    public UpdateTransfersTask(int id, long dateLong, UniversalTaskListener<Integer> listener) {
        this.newDate = dateLong;
        this.transferId = id;
        this.listener = listener;
        // Injection happens in the constructor so connector is set before doInBackground can use
        // it.
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            return connector.updateOverdraftDate(transferId, newDate);
        } catch (Exception e) {
            // The exception is returned rather than thrown so it reaches the listener on the UI
            // thread in onPostExecute.
            return e;
        }
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            Exception ex = (Exception) result;
            listener.onError(ex);
        } else {
            int res = (Integer) result;
            if (res == 0)
                listener.onResult(0);
            else
                listener.onError(res);
        }
    }
}
