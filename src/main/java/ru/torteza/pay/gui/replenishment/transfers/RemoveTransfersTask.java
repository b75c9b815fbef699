/*
 * Deletes one transfer on a background thread through the injected connector and reports to a
 * listener. onStart runs before the call. Afterwards the listener gets onResult(0) for a zero
 * result code, onError(code) for any other code, or onError(exception) if the call threw.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

public class RemoveTransfersTask extends AsyncTask<Void, Void, Object> {
    @Inject
    Connector connector;

    private int id;
    private UniversalTaskListener<Integer> listener;
    public RemoveTransfersTask(int id,  UniversalTaskListener<Integer> listener) {
        this.id = id;
        this.listener = listener;
        // Injection happens in the constructor so connector is set before execute() can reach
        // doInBackground.
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            return connector.removeTransfer(id);
        } catch (Exception e) {
            // The exception is returned rather than thrown so onPostExecute, on the UI thread, can
            // pass it to the listener.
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
