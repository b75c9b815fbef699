/*
 * Sends a confirmation to the server off the main thread while the confirm view shows a progress
 * dialog. The response's result code, not its data, is passed to the listener's onResult.
 * Exceptions from the call are caught and passed to onError.
 */
package ru.torteza.pay.tasks;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.gui.common.confirm.IConfirmView;
import ru.torteza.pay.srv.Connector;

import slat.model.Confirm;
import slat.model.Response;

public class ConfirmTask extends AsyncTask<Void, Void, Object> {
    @Inject
    Connector connector;
    private Confirm confirm;
    private IConfirmView confirmView;
    private UniversalTaskListener<Integer> listener;

    /**
     * The raw UniversalTaskListener is stored as UniversalTaskListener<Integer>, so callers must
     * supply one that accepts Integer results.
     */
    public ConfirmTask(IConfirmView confirmView, UniversalTaskListener listener, Confirm confirm) {
        this.confirmView = confirmView;
        this.listener = listener;
        this.confirm = confirm;
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        confirmView.showProgressDialog(true);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The progress dialog is hidden only inside this branch, after the listener has been
        // notified.
        if (listener != null && result != null) {

            if (result instanceof Exception)
                listener.onError((Exception) result);
            else {
                Response<Integer> state = (Response<Integer>) result;

                // Every code goes to onResult, nonzero ones included; this task never calls
                // onError(int).
                listener.onResult(state.getResult());
            }
            confirmView.showProgressDialog(false);
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result;
        try {
            result = connector.confirm(confirm);
        } catch (Exception e) {
            result = e;
        }
        return result;
    }

}
