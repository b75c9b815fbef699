/*
 * Fetches the items of one money collection off the main thread through the injected Connector and
 * reports to a UniversalTaskListener. doInBackground returns one of three kinds of object: a list
 * on success, an Integer result code on a server-side failure, or the thrown Exception.
 * onPostExecute then calls the matching listener method on the main thread.
 */
package ru.torteza.pay.gui.mon.collections.detals;

import android.os.AsyncTask;

import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.MoneyCollectionItem;
import slat.model.Response;

public class DetailsTask extends AsyncTask<Void, Void, Object> {

    @Inject
    Connector connector;

    private int collectionId;

    private UniversalTaskListener<List<MoneyCollectionItem>> listener;

    public DetailsTask(int id, UniversalTaskListener<List<MoneyCollectionItem>> listener) {
        this.collectionId = id;
        this.listener = listener;

        // The connector is injected in the constructor, so it is already set when execute runs
        // doInBackground.
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result;
        try {
            Response<List<MoneyCollectionItem>> res = connector.getMoneyCollectionDetails(collectionId);
            // A result of 0 means success and the data list is returned. Any other code is boxed
            // as an Integer and later reported as an error code.
            if (res.getResult() == 0)
                result = res.getData();
            else
                result = res.getResult();
        } catch (Exception e) {
            // The exception is returned as the result instead of being thrown, so it reaches the
            // listener on the main thread.
            result = e;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Checks the result by type; a null result matches no branch, so no listener method is
        // called.
        if (result instanceof Exception) {
            listener.onError(((Exception) result));
        } else if (result instanceof List) {
            listener.onResult((List<MoneyCollectionItem>) result);
        } else if (result instanceof Integer) {
           listener.onError((Integer) result);
        }
    }
}
