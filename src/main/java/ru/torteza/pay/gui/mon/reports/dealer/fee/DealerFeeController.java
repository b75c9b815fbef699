/*
 * Starts the dealer fee load for the report fragment and routes the task's callbacks back to
 * IDealerFeeView. Progress is shown at the start, and then either the rows are displayed or an
 * error dialog appears and the content block is hidden.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import android.os.Bundle;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.DealerFeeResult;
import slat.model.SearchResponse;

public class DealerFeeController {

    IDealerFeeView view;


    public DealerFeeController(IDealerFeeView view) {
        this.view = view;
    }


    public void startSearchTask(Bundle args) {
        // Without arguments nothing is loaded and no progress is shown; the key matches the one
        // DealerFeeReportFilterController writes.
        if (args != null) {
            SearchResponse resp = (SearchResponse) args.getSerializable("search-response");
            new LoadDealerFeeTask(new LocalTaskListener(), resp).execute();
        }
    }

    private class LocalTaskListener implements UniversalTaskListener<List<DealerFeeResult>> {
        @Override
        public void onStart() {
            // Each callback first checks that the fragment is still attached, since the task can
            // finish after the screen is gone; if it is not attached, the outcome is dropped.
            if (view.isAdded()) {
                view.showProgress(true);
            }
        }

        @Override
        public void onResult(List<DealerFeeResult> payments) {
            if (view.isAdded()) {
                view.showProgress(false);
                view.updateView(payments);
            }
        }

        @Override
        public void onError(Exception ex) {
            if (view.isAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(), R.string.task_network_error, ex);
                view.errorView();
            }
        }

        @Override
        public void onError(int errorCode) {
            if (view.isAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(), errorCode);
                view.errorView();
            }
        }
    }

}
