/*
 * Sends a merchant registration request off the main thread and reports to a
 * RegistrationTaskListener on the main thread. The background step returns the server's String
 * payload, a nonzero result code or the caught exception as a single Object, and onPostExecute
 * routes it to onResult or to one of the two onError methods.
 */
package ru.torteza.pay.gui.common.registration;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

import slat.model.Registration;
import slat.model.Response;

/**
 * Асинхронная отправка запроса на регистрацию мерчанта через Connector
 *
 */
public class RegistrationTask extends AsyncTask<Void, Void, Object> {

    @Inject
    Connector connector;

    private RegistrationTaskListener listener;
    private Registration regInfo;

    /**
     * @param regInfo Данные для регистрации
     * @param listener интерфейс будет вызван при выполнение задачи
     */
    public RegistrationTask(Registration regInfo, RegistrationTaskListener listener) {
        this.regInfo = regInfo;
        this.listener = listener;
        // The connector is injected here, so it is set before execute starts doInBackground.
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
            Response<String> res = connector.sendRegistrationRequest(regInfo);
            // A zero result with null data becomes an IllegalStateException; a nonzero result such
            // as 3 is boxed and ends in onError(3).
            if (res.getResult() == 0) {
                o = res.getData();
                if (o == null) {
                    o = new IllegalStateException("Empty registration data");
                }
            } else {
                o = res.getResult();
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
        } else if (result instanceof String) {
            listener.onResult((String) result);
        } else {
            listener.onError((int) result);
        }
    }

    interface RegistrationTaskListener {
        void onStart();

        void onResult(String pinCode);

        void onError(Exception ex);

        void onError(int ex);
    }
}
