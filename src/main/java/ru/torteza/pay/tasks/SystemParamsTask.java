/*
 * Loads system parameters from the server while the parent activity's progress dialog is shown. It
 * then dismisses the dialog and reports a Properties object, a nonzero result code, or an
 * exception to SystemParamsTaskListener.
 */
package ru.torteza.pay.tasks;

import android.os.AsyncTask;

import java.util.Properties;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.srv.Connector;

import slat.model.Response;

public class SystemParamsTask extends AsyncTask<Void, Void, Object> {

    private SystemParamsTaskListener listener;
    private BaseFragmentActivity parent;
    @Inject
    Connector connector;

    public SystemParamsTask(BaseFragmentActivity parent, SystemParamsTaskListener listener) {
        this.parent = parent;
        this.listener = listener;
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result;
        try {
            Response res = connector.getSystemParams();
            // Code 0 yields the data; any other code yields the code itself boxed as an Integer,
            // so for example 5 later reaches onError(5).
            result = res.getResult() == 0 ? res.getData() : res.getResult();
            // A success with null data becomes an exception, so onPostExecute never receives null.
            if (result == null) {
                result = new IllegalStateException("Empty system params");
            }
        } catch (Exception e) {
            result = e;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        parent.getProgressDialog().show();
    }

    @Override
    protected void onPostExecute(Object result) {

        // The dialog is closed before any listener callback, so a callback may open its own UI.
        if (parent.getProgressDialog().isShowing()) {
            parent.getProgressDialog().dismiss();
        }

        // Exception and Properties are tested first, and only the remaining value, the boxed
        // Integer code, is unboxed by the int cast.
        if (result instanceof Exception) listener.onError((Exception) result);
        else if (result instanceof Properties) listener.onResult((Properties) result);
        else
            listener.onError((int) result);
    }

    public static interface SystemParamsTaskListener {
        public void onResult(Properties result);

        public void onError(int code);

        public void onError(Exception ex);
    }
}
