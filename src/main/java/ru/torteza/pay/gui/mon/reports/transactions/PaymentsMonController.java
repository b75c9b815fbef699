/*
 * Links the payments report view to its model. It restores or creates the model, starts a
 * background search when there is nothing to show, and sends results or errors to the view. The
 * fragment creates it in onCreateView, calls startSearchTask and forwards onSaveInstanceState so
 * the model survives recreation. Lock or unlock results arrive through updateModel, which changes
 * one payment and redraws. Search task callbacks do nothing unless the view is still added.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import android.os.Bundle;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.PaymentState;
import slat.model.SearchResponse;

public class PaymentsMonController {
    /**
     * Holds the payment list, total row included, so it can be kept across recreation in the
     * saved-state Bundle.
     */
    private PaymentsMonModel model;
    private IPaymentsMonView view;

    public PaymentsMonController(IPaymentsMonView view, Bundle savedInstance) {
        this.view = view;
        if (savedInstance != null) {
            // Restores the model saved by onSaveInstanceState; if the key is absent this is null,
            // and isModelEmpty then replaces it with an empty model.
            this.model = (PaymentsMonModel) savedInstance.getParcelable(PaymentsMonModel.PAYMENT_MON_MODEL);
        } else {
            this.model = new PaymentsMonModel();
        }
    }

    public void startSearchTask(Bundle args) {
        // A network search runs only when arguments exist and nothing is cached. A restored model
        // that is not empty is redrawn without a request. With no arguments and an empty model,
        // nothing happens.
        if ((args != null) && (isModelEmpty())) {
            // Query the searchResponse
            new SearchMonPayItemTask(new LocalTaskListener(), (SearchResponse) (args.getSerializable("search-response")))
                    .execute();
        } else if (!isModelEmpty()) {
            view.updateView(model.getPayments());
        }
    }

    public void updateModel(PaymentState result) {
        model.updatePayments(result);
        view.updateView(model.getPayments());
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(PaymentsMonModel.PAYMENT_MON_MODEL, model);
        }
    }

    /**
     * Also replaces a null model with an empty one, so the calls made after it find a model.
     */
    private boolean isModelEmpty() {
        boolean result;
        if (model == null) {
            this.model = new PaymentsMonModel();
            result = true;
        } else {
            result = model.getPayments().isEmpty();
        }
        return result;
    }

    private class LocalTaskListener implements UniversalTaskListener<List<PayItem>> {
        @Override
        public void onStart() {
            // The isAdded checks skip the UI work when the fragment was detached while the task
            // was running.
            if (view.isAdded()) {
                view.showProgress(true);
            }
        }

        @Override
        public void onResult(List<PayItem> payments) {
            if (view.isAdded()) {
                view.showProgress(false);
                // The model keeps the total row; the view removes it from its own copy.
                model.setPayments(payments);
                view.updateView(payments);
            }
        }

        @Override
        public void onError(Exception ex) {
            if (view.isAdded()) {
                view.showProgress(false);
                // On failure the content area is hidden and a dialog shows the cause.
                view.errorView();
                DialogHelper.show(view.getBaseFragmentActivity(), R.string.task_network_error, ex);
            }
        }

        @Override
        public void onError(int errorCode) {
            if (view.isAdded()) {
                view.showProgress(false);
                view.errorView();
                DialogHelper.show(view.getBaseFragmentActivity(), errorCode);
            }
        }
    }
}
