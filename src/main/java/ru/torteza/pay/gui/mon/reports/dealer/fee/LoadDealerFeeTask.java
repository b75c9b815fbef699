/*
 * Loads dealer fee rows for a SearchResponse filter off the UI thread and reports the outcome to a
 * UniversalTaskListener. The Connector is injected in the constructor, and onStart fires before
 * the request. The background step returns a single Object: a List on success, the result code
 * when the server answers nonzero, or the caught Exception. onPostExecute sorts these back into
 * onResult or one of the two onError forms.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import android.os.AsyncTask;

import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.DealerFeeResult;
import slat.model.Response;
import slat.model.SearchResponse;

public class LoadDealerFeeTask extends AsyncTask<Void, Void, Object> {



    private UniversalTaskListener<List<DealerFeeResult>> listener;
    private SearchResponse response;

    @Inject
    Connector connector;

    public LoadDealerFeeTask(UniversalTaskListener<List<DealerFeeResult>> listener, SearchResponse response) {
        this.response = response;
        this.listener = listener;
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
        Object o;
        try {
            Response<List<DealerFeeResult>> res = connector.loadDealerFee(response);

            // A nonzero code is returned boxed in place of data, so a code of 5 later reaches the
            // listener as onError(5).
            if (res.getResult() != 0) {
                o = res.getResult();
            } else {
                o = res.getData();
            }
        } catch (Exception e) {
            o = e;
            Logger.e("",e);
        }

        return o;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            if (result instanceof Exception) {
                listener.onError((Exception) result);
            } else if (result instanceof List) {
                listener.onResult((List<DealerFeeResult>) result);
            } else {
                listener.onError((int) result);
            }
        }
    }
}
