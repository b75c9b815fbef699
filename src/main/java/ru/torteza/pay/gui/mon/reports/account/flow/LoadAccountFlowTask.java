/*
 * Loads account flow rows off the UI thread through the injected Connector and reports to an
 * optional listener. The listener gets onStart before the request, then either onResult with the
 * list or onError with a server result code or a thrown exception.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import android.os.AsyncTask;

import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.AccountFlowResult;
import slat.model.Response;
import slat.model.SearchResponse;

public class LoadAccountFlowTask extends AsyncTask<Void, Void, Object> {

    @Inject
    Connector connector;
    private SearchResponse response;
    private UniversalTaskListener<List<AccountFlowResult>> listener;


    public LoadAccountFlowTask(UniversalTaskListener<List<AccountFlowResult>> listener, SearchResponse response) {
        this.response = response;
        this.listener = listener;

        // The connector is injected here, so it is set before execute() can run doInBackground.
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onStart();
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result;
        try {
            Response<List<AccountFlowResult>> res = connector.loadAccountFlow(response);
            // Result code 0 yields the data list; any other code is returned as an Integer, which
            // onPostExecute reports as an error code.
            result = (res.getResult() == 0) ? res.getData() : res.getResult();
        } catch (Exception e) {
            result = e;
            Logger.e("", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            // The result is typed as Object so one value can carry three outcomes, and they are
            // told apart here by runtime type.
            if (result instanceof Exception) {
                listener.onError((Exception) result);
            } else if (result instanceof List) {
                listener.onResult((List<AccountFlowResult>) result);
            } else {
                listener.onError((Integer) result);
            }
        }
    }

}
