/*
 * Searches server payments by part of a number and hands them to the listener as local PayItem
 * objects. doInBackground calls the injected Connector and returns the data list, a nonzero
 * Integer result code, or the caught exception, and onPostExecute dispatches on that type. A
 * successful list is sorted by creation time, oldest first, and each server item is copied field
 * by field into a new local PayItem. With a null listener the query still runs, but no callback
 * fires.
 */
package ru.torteza.pay.gui.reports;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.Response;

public class SearchPayItemTask extends AsyncTask<Void, Void, Object> {
    
    @Inject
    Connector connector;
    
    private UniversalTaskListener<List<PayItem>> listener;
    private String partOfNumber;
    
    
    public SearchPayItemTask(UniversalTaskListener<List<PayItem>> listener, String partOfNumber) {
        this.partOfNumber = partOfNumber;
        this.listener = listener;
        BaseApplication.getComponentManager().inject(this);
    }
    
    @Override
    protected void onPreExecute() {
        // The listener may be null; both callbacks check for it.
        if(listener!=null){
            listener.onStart();
        }
    }
    
    @Override
    protected Object doInBackground(Void... params) {
        Object o;
        try {
            Response<List<slat.model.PayItem>> res = connector.getPaymentsById1(partOfNumber);
            // Code 0 returns the data list; any other code is returned as an Integer for onError.
            o = res.getResult() == 0 ? res.getData() : res.getResult();
        } catch (Exception ex) {
            o = ex;
        }
        return o;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        if(listener!=null){
            if (result instanceof Exception) {
                listener.onError((Exception) result);
            }else if (result instanceof List) {
                List<slat.model.PayItem> payList = (List<slat.model.PayItem>) result;
                listener.onResult(convertPayItemServerToLocal(payList));
            }else{
                listener.onError((Integer)result);
            }
        }
    }
    
    private List<PayItem> convertPayItemServerToLocal(List<slat.model.PayItem> payList) {
        List<PayItem> result = new ArrayList<>();
        // Sorts the server list in place, so the caller's list order changes too. Explicit
        // comparison of the long timestamps avoids the overflow that subtracting them into an int
        // could cause.
        Collections.sort(payList, new Comparator<slat.model.PayItem>() {
            @Override
            public int compare(slat.model.PayItem o1, slat.model.PayItem o2) {
                return (o1.getCreated()>o2.getCreated()? 1 : (o1.getCreated()<o2.getCreated()? -1 : 0));
            }
        });
        for(slat.model.PayItem pi : payList){
            Logger.i("Payment item: " + pi);
            // Only the service id, name, account and the four sums come from the server item; the
            // remaining arguments get null, zero, empty or false values.
            PayItem payment = new PayItem(
                pi.getServiceId(),
                pi.getName(),
                null,
                pi.getAccount(),
                null,
                0,
                pi.getSumIncome(),
                pi.getSumComm(),
                pi.getSumOutcome(),
                pi.getSumProv(),
                "",
                false,
                false,
                0);
            payment.setCreated(new Date(pi.getCreated()));
            // The updated time is set equal to the created time, because the server item supplies
            // only one timestamp here.
            payment.setUpdated(new Date(pi.getCreated()));
            // Error code, state, substate and processing id all come from getPaymentState(), which
            // must be non-null for every returned item.
            payment.setSrvError(pi.getPaymentState().getErrorCode());
            payment.setSrvState(pi.getPaymentState().getState());
            payment.setSrvSubstate(pi.getPaymentState().getSubstate());
            payment.setProcessingId(pi.getPaymentState().getId());
            payment.setId(pi.getId());
            payment.setDoc(pi.getDoc());
            result.add(payment);
        }
        return result;
    }
}
