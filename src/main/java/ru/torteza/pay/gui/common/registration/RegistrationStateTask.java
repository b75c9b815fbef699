/*
 * Fetches the merchant registration state for a pin code off the main thread and passes the
 * outcome to a StateTaskListener on the main thread. doInBackground packs a success, a server
 * result code or any thrown exception into one Object, and onPostExecute picks the listener method
 * by its type.
 */
package ru.torteza.pay.gui.common.registration;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

import slat.model.RegistrationState;
import slat.model.Response;

/**
 * Асинхронный запрос состояния регистрации мерчанта через Connector
 *
 */
public class RegistrationStateTask extends AsyncTask<Void, Void, Object> {

    @Inject
    Connector connector;

    private StateTaskListener listener;
    private String pinCode;

    /**
     * @param pinCode pin код ранее запрошенный регистрации
     * @param listener интерфейс будет вызван при выполнение задачи
     */
    public RegistrationStateTask(String pinCode, StateTaskListener listener) {
        this.pinCode = pinCode;
        this.listener = listener;
        // The connector is injected during construction, so it is set before execute runs
        // doInBackground.
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object o;
        try {
            Response resp = connector.getRegistrationState(pinCode);

            // Result 0 means success, and a null payload is turned into an exception so the
            // listener never receives a null state. A nonzero code is returned boxed, so for
            // example 5 ends in onError(5).
            if (resp.getResult() == 0) {
                o = resp.getData();
                if (o == null) {
                    o = new IllegalStateException("Empty registration state");
                }
            } else {
                o = resp.getResult();
            }
        } catch (Exception e) {
            o = e;
        }
        return o;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            listener.onError((Exception) result);
        } else if (result instanceof RegistrationState) {
            listener.onResult((RegistrationState) result);
        } else {
            listener.onError((int) result);
        }
    }

    interface StateTaskListener {
        void onStart();

        void onResult(RegistrationState state);

        void onError(Exception ex);

        void onError(int ex);
    }
}
