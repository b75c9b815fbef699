/*
 * Sends one new command to the server on a background thread and reports the outcome to a listener
 * on the UI thread. The listener gets onStart before the work runs, then either onResult with the
 * sent command or one of its onError variants.
 */
package ru.torteza.pay.gui.mon.command;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.Command;

public class CreateCommandTask extends AsyncTask<Void, Void, Object> {
    private Command command;
    private UniversalTaskListener<Command> listener;

    @Inject
    Connector connector;

    public CreateCommandTask(Command command, UniversalTaskListener<Command> listener) {
        this.command = command;
        this.listener = listener;
        // The connector is injected here, in the constructor, so it is set before doInBackground
        // uses it.
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        if (null != listener) {
            listener.onStart();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object obj;
        try {
            obj = connector.createNewCommand(command);
        } catch (Exception e) {
            // The exception is returned as the result instead of being thrown, so it reaches
            // onPostExecute on the UI thread.
            obj = e;
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            listener.onError((Exception)result);
        }
        else {
            // Any non-exception result is treated as an Integer status. Only 0 counts as success,
            // and any other code goes to onError(int).
            int res = (Integer)result;
            if (res == 0) {
                //success
                listener.onResult(command);
            }
            else {
                //error
                listener.onError(res);
            }
        }
    }
}
