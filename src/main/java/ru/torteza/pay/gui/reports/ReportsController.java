/*
 * Connects the reports view to background tasks. Dropdown positions either start a statistics
 * ReportsTask or open the date range dialog. Search text is filtered locally, and a remote search
 * starts at exactly three characters. Results come back through inner listeners that update the
 * view; for searches they also store the found payments in a ReportsModel, which the local filter
 * then reads. The model is restored from a saved state under "payments_model" when one is present.
 */
package ru.torteza.pay.gui.reports;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.PointStatisticsEntry;

public class ReportsController {

    private ReportsModel model;
    private IReportsView view;
    /**
     * Number of entries in stat_condition_mapping; dropdown positions below it map to a statistics
     * condition.
     */
    private int sizeCondition;

    public ReportsController(IReportsView view, Bundle savedInstance) {
        this.view = view;

        // A saved state without the model (the fragment does not save it) gets a new one, so the
        // next search result has a model to cache into.
        if (savedInstance != null && savedInstance.containsKey("payments_model")) {
            model = savedInstance.getParcelable("payments_model");
        } else {
            model = new ReportsModel();
        }
        sizeCondition =  view.getBaseFragmentActivity().getResources().getStringArray(R.array.stat_condition_mapping).length;
    }

    public List<PayItem> getPayItems() {
        return model == null ? null : model.getPayItems();
    }

    public void setPayItems(List<PayItem> payItems) {
        model.setPayItems(payItems);
    }

    public void updateView(int position, ArrayAdapter<String> adapter) {
        // Index of the adapter's last item, which opens the date dialog instead of running a
        // report.
        int sizeAdapter = adapter.getCount()-1;

        // Example: with five mapping entries, positions 0 to 4 start a ReportsTask for that
        // position with no date range, and the last adapter position opens the dialog; any other
        // position does nothing.
        if(position <= (sizeCondition - 1) ) {
            new ReportsTask( view.getBaseFragmentActivity().getResources().getStringArray(R.array.stat_condition_mapping),
                    new LocalReportsTaskListener( view, null, null), position).execute();
        } else if (position == sizeAdapter) {
            new ReportsDateSelectDialog(view.getBaseFragmentActivity(), new LocalDateSelectListener( view)).show();
        }
    }

    /**
     * Filters the cached payments on every change, but only a query of exactly three characters
     * starts a SearchPayItemTask; for example "123" searches remotely, while "1234" only narrows
     * the items that search cached.
     */
    public void updateView(String value) {
        view.paymentsFilter(value);

        if(value.length() == 3) {
            view.setSearching(true);
            LocalTaskListener localTaskListener = new LocalTaskListener( view, model);
            new SearchPayItemTask(localTaskListener, value).execute();
        }
    }

    /**
     * Matches the value as a substring of each account, and returns an empty list, never null,
     * when nothing is cached.
     */
    public List<PayItem> findPayItemsByText(String value) {
        List<PayItem> payList = new ArrayList<>();
        if (model != null && model.getPayItems() != null) {
            for (PayItem pi : model.getPayItems()) {
                if (pi.getAccount().contains(value)) {
                    payList.add(pi);
                }
            }
        }
        return payList;
    }

    /**
     * Keeps the chosen date range so that each completion passes it back through
     * updateControlState, where a non-null range relabels the dropdown. Every callback is skipped
     * once the fragment is no longer added.
     */
    private class LocalReportsTaskListener implements UniversalTaskListener<List<PointStatisticsEntry>> {

        private IReportsView reportsView;
        private Date start;
        private Date end;

        public LocalReportsTaskListener(IReportsView reportsView, Date start, Date end) {
            this.reportsView = reportsView;
            this.start = start;
            this.end = end;
        }

        @Override
        public void onStart() {
            if(reportsView.isFragmentAdded()) {
                reportsView.updateControlState(true, start, end, false);
            }
        }

        @Override
        public void onResult(List<PointStatisticsEntry> list) {
            if(reportsView.isFragmentAdded()) {
                reportsView.updatePointStatistics(list);
                reportsView.updateControlState(false, start, end, false);
            }
        }

        @Override
        public void onError(int errorCode) {
            if(reportsView.isFragmentAdded()) {
                DialogHelper.show(reportsView.getBaseFragmentActivity(), errorCode);
                reportsView.updateControlState(false, start, end, false);
            }
        }

        @Override
        public void onError(Exception ex) {
            if(reportsView.isFragmentAdded()) {
                DialogHelper.show(reportsView.getBaseFragmentActivity(), 
                        reportsView.getBaseFragmentActivity().getString(R.string.task_network_error), ex);
                reportsView.updateControlState(false, start, end, false);
            }
        }
    }
    
    /**
     * Stores search results in the shared model before refreshing the view, so that later
     * filtering by findPayItemsByText sees them.
     */
    private static class LocalTaskListener implements UniversalTaskListener<List<PayItem>> {

        private IReportsView fragment;
        private ReportsModel loclModel;

        public LocalTaskListener(IReportsView fragment, ReportsModel loclModel) {
            this.fragment = fragment;
            this.loclModel = loclModel;
        }

        @Override
        public void onStart() {
            
        }

        @Override
        public void onResult(List<PayItem> payments) {
            if (fragment != null && fragment.getBaseFragmentActivity() != null) {
                loclModel.setPayItems(payments);
                fragment.updatePaymentView(payments);
                fragment.updateControlState(false, null, null, false);//show false
            }
        }

        @Override
        public void onError(Exception ex) {
            if (fragment != null && fragment.getBaseFragmentActivity() != null) {
                // Clearing the searching flag makes an empty filter result read as nothing found
                // rather than still searching.
                fragment.setSearching(false);
                fragment.updateControlState(false, null, null, false);
            }
            DialogHelper.show( fragment.getBaseFragmentActivity(), R.string.task_network_error, ex);
        }

        /**
         * Dismisses the activity's progress dialog before showing the error for the given code.
         */
        @Override
        public void onError(int error) {
            BaseFragmentActivity act = fragment.getBaseFragmentActivity();
            act.getProgressDialog().dismiss();
            DialogHelper.show(act, error);
        }
    }

    private class LocalDateSelectListener implements ReportsDateSelectDialog.DateSelectListener {

        private IReportsView fragment;

        public LocalDateSelectListener( IReportsView fragment) {
            this.fragment = fragment;
        }

        @Override
        public void select(Date start, Date end) {
            new ReportsTask( fragment.getBaseFragmentActivity().getResources().getStringArray(R.array.stat_condition_mapping),
                    new LocalReportsTaskListener( fragment, start, end), start, end).execute();
        }

        @Override
        public void close() {
            fragment.updateControlState(false, null, null, true);
        }
    }
}
