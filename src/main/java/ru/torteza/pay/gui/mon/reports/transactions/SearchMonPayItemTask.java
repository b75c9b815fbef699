/*
 * Background task that runs a payment search on the server and delivers the results as local
 * PayItem objects, newest first. doInBackground returns one of three things: the data list when
 * the result code is 0, the nonzero code as an Integer, or the thrown exception. onPostExecute
 * tells them apart by type on the UI thread and calls the matching listener method. The Connector
 * field is filled by injection in the constructor, before execute runs.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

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
import slat.model.SearchResponse;

public class SearchMonPayItemTask extends AsyncTask<Void, Void, Object> {
    /**
     * Search criteria passed unchanged to connector.searchPayments.
     */
    private SearchResponse response;
    private UniversalTaskListener<List<PayItem>> listener;
    /**
     * Package-private so the members injector can assign it.
     */
    @Inject
    Connector connector;

    public SearchMonPayItemTask(UniversalTaskListener<List<PayItem>> listener, SearchResponse response) {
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
        Object result;
        try {
            Response<List<slat.model.PayItem>> res = connector.searchPayments(response);
            // Result code 0 means success; any other code is returned boxed, so a code of 5
            // reaches onError(int) as 5.
            result = (res.getResult() == 0 ? res.getData() : res.getResult());
        } catch (Exception e) {
            result = e;
            // The exception is returned rather than thrown, so the listener can report it on the
            // UI thread.
            Logger.e("", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            // Sorts results by runtime type: exceptions go to onError(Exception), lists are
            // converted and go to onResult, and the Integer result code goes to onError(int).
            if (result instanceof Exception) {
                listener.onError((Exception) result);
            } else if (result instanceof List) {
                @SuppressWarnings("unchecked") List<slat.model.PayItem> list = (List<slat.model.PayItem>) result;
                listener.onResult(convertPayItemServerToLocal(list));
            } else {
                listener.onError((Integer) result);
            }
        }
    }

    private List<PayItem> convertPayItemServerToLocal(List<slat.model.PayItem> payList) {
        List<PayItem> result = new ArrayList<>();
        // Сортировка по времени создания, новые платежи первыми
        Collections.sort(payList, new Comparator<slat.model.PayItem>() {
            @Override
            public int compare(slat.model.PayItem o1, slat.model.PayItem o2) {

                return ((o1.getCreated() > o2.getCreated() ? -1 : (o1.getCreated() < o2.getCreated() ? 1 : 0)));
            }
        });

        for (slat.model.PayItem pi : payList) {
            PayItem payment = new PayItem(pi.getServiceId(), pi.getName(), null, pi.getAccount(),
                    null, 0, pi.getSumIncome(), pi.getSumOutcome(), pi.getSumComm(), pi.getSumProv(),
                    "", false, false, 0);
            // The server's creation time is taken as epoch milliseconds for a Date and is also
            // used as the updated time.
            payment.setCreated(new Date(pi.getCreated()));
            payment.setUpdated(new Date(pi.getCreated()));
            payment.setSrvError(pi.getPaymentState().getErrorCode());
            payment.setSrvState(pi.getPaymentState().getState());
            payment.setSrvSubstate(pi.getPaymentState().getSubstate());
            // The payment-state id becomes the processing id, while setId below stores the item's
            // own id, which updatePayments matches against.
            payment.setProcessingId(pi.getPaymentState().getId());
            payment.setId(pi.getId());
            payment.setDoc(pi.getDoc());
            payment.setSumCash(pi.getSumCash());
            payment.setPointId(pi.getPointId());
            payment.setPointName(pi.getPointName());
            payment.setCbc(pi.getCbc());
            payment.setSumChange(pi.getSumChange());
            result.add(payment);
        }
        return result;
    }
}
