/*
 * Runs an automatic authentication or registration call off the main thread and reports the
 * outcome through AuthTaskListener. doInBackground returns any thrown exception as its result
 * instead of letting it escape. onPostExecute then sorts that value into an exception, a nonzero
 * server result code, or the AuthState data when the code is 0.
 */
package ru.torteza.pay.tasks;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

import slat.model.Auth;
import slat.model.AuthState;
import slat.model.Response;

public class AuthTask extends AsyncTask<Void, Void, Object> {

    private Auth authentication;
    private AuthTaskListener listener;
    @Inject
    Connector connector;
    /**
     * Forwarded unchanged to autoAuthenticationRegistration.
     */
    private boolean isReg;


    public AuthTask(AuthTaskListener listener, Auth authentication, boolean isReg) {
        this.listener = listener;
        this.authentication = authentication;
        this.isReg = isReg;
        // Fills the injected connector; this must happen before execute(), because doInBackground
        // uses the field.
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result;
        try {
            result = connector.autoAuthenticationRegistration(authentication, isReg);
        } catch (Exception e) {
            result = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {

        // A null result, for example a connector that returned null, reaches no listener callback
        // at all.
        if (listener != null && result != null) {

            if (result instanceof Exception)
                listener.onError((Exception) result);
            else {
                Response<AuthState> state = (Response<AuthState>) result;

                // Code 0 counts as success; any other code, for example 3, goes to onError(3) and
                // the data is not read.
                if (state.getResult() == 0) {
                    listener.onResult(state.getData());
                } else
                    listener.onError(state.getResult());
            }
        }
    }

    public interface AuthTaskListener {
        public void onStart();

        public void onResult(AuthState state);

        public void onError(int result);

        public void onError(Exception ex);
    }
}
