/*
 * Runs one replenishment request on a background thread through the injected Connector and reports
 * to a listener on the UI thread. onStart fires before the request. Afterwards an Integer result
 * of 0 goes to onResult, other codes go to onError(int), and a thrown exception goes to
 * onError(Exception).
 */
package ru.torteza.pay.gui.replenishment.replenish;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

import slat.model.Subagent;

public class ReplenishmentTaskFragment extends AsyncTask<Void, Void, Object> {

    private Subagent dealer;
    private int type;
    private long sum;
    private long endPeriod;
    private String comment;
    private ReplenishmentTaskListener listener;

    @Inject
    Connector connector;

    public ReplenishmentTaskFragment(Subagent agent, int replenishmentType, long sum, long overdraftDate, String comment, ReplenishmentTaskListener listener){
        dealer = agent;
        this.type = replenishmentType;
        this.sum = sum;
        endPeriod = overdraftDate;
        this.comment = comment;
        this.listener = listener;
        // Injection happens in the constructor, so connector is set before execute can reach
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
            // Any exception is returned as the result instead of being thrown, so onPostExecute
            // can tell it apart from a status code by its type.
            o = connector.sendReplenishment(type, dealer.getId(), sum, endPeriod, comment);
        } catch (Exception e) {
            o = e;
        }
        return o;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception){
            listener.onError((Exception)result);
        }else{
            int res = (Integer)result;
            if (res == 0){
                listener.onResult(null);
            }else{
                listener.onError(res);
            }
        }
    }

    public interface ReplenishmentTaskListener{
        void onStart();

        void onResult(Object object);

        void onError(int code);

        void onError(Exception ex);
    }
}
