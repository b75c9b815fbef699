/*
 * Loads account flow data and passes each stage of the load to an IAccountFlowView.
 * startSearchTask reads a SearchResponse from the Bundle and starts a LoadAccountFlowTask. That
 * task reports to LocalTaskListener, which turns progress on and off, passes the results to
 * updateView, or shows an error view and a dialog.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import android.os.Bundle;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.AccountFlowResult;
import slat.model.SearchResponse;

public class AccountFlowController {
    private IAccountFlowView view;

    public AccountFlowController(IAccountFlowView view) {
        this.view = view;
    }

    /**
     * Запускаем задачу для загрузки данных движения средств.
     */
    public void startSearchTask(Bundle args) {
        // With null args no task starts and the view stays as it is.
        if (args != null) {
            SearchResponse resp = (SearchResponse) args.getSerializable("search-response");
            new LoadAccountFlowTask(new LocalTaskListener(), resp).execute();
        }
    }

    private class LocalTaskListener implements UniversalTaskListener<List<AccountFlowResult>> {
        @Override
        public void onStart() {
            // Each callback stops here if the view is detached, because the task can end after the
            // fragment is gone and the dialog needs its activity.
            if (!view.isAdded()) return;
            view.showProgress(true);
        }

        @Override
        public void onResult(List<AccountFlowResult> data) {
            if (!view.isAdded()) return;
            view.showProgress(false);
            view.updateView(data);
        }

        @Override
        public void onError(Exception ex) {
            if (!view.isAdded()) return;
            view.showProgress(false);
            view.errorView();
            // The exception path shows a fixed network error message; the other onError shows the
            // string resource id it receives.
            DialogHelper.show(view.getBaseFragmentActivity(), R.string.task_network_error, ex);
        }

        @Override
        public void onError(int codeString) {
            if (!view.isAdded()) return;
            view.showProgress(false);
            view.errorView();
            DialogHelper.show(view.getBaseFragmentActivity(), codeString);
        }
    }
}
