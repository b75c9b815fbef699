/*
 * Calls the connector's ping off the main thread and hands the raw outcome to
 * PingTaskListener.onResult. That outcome is either the value ping returned, possibly null, or the
 * Exception it threw.
 */
package ru.torteza.pay.tasks;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

public class PingTask extends AsyncTask<Void, Void, Object> {

    private PingTaskListener listener;
    @Inject
    Connector connector;

    public PingTask(PingTaskListener listener) {
        this.listener = listener;
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result;
        try {
            result = connector.ping();
        } catch (Exception e) {
            result = e;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // No sorting by type happens here, so the listener must check instanceof Exception itself.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public interface PingTaskListener {
        public void onStart();

        public void onResult(Object result);
    }
}
