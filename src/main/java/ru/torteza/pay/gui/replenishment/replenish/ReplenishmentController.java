/*
 * Holds the state and actions of the replenishment screen behind IReplenishmentView. The
 * constructor restores the model from saved state or builds it from the fragment arguments, and
 * onSaveInstanceState writes it back under the same key. sendReplenishment converts the sum to
 * hundredths and runs a ReplenishmentTaskFragment whose listener updates the view. Each callback
 * first checks that the fragment is still added, so results that arrive after it is detached are
 * dropped.
 */
package ru.torteza.pay.gui.replenishment.replenish;

import android.os.Bundle;
import android.widget.Toast;

import java.util.Date;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Subagent;

public class ReplenishmentController {

    private ReplenishmentModel model;
    private long msOfDay = 86400000L;
    private IReplenishmentView view;
    /**
     * Captured when the controller is built, so the date window is relative to that moment rather
     * than to midnight. With msOfDay = 86,400,000, tomorrow is today plus one day and maxPeriod is
     * today plus 5,184,000,000 ms (60 days).
     */
    private long today = new Date().getTime();
    private long tomorrow = today + msOfDay;
    private long maxPeriod = today + msOfDay * 60L;

    public ReplenishmentController(Bundle arguments, Bundle savedInstanceState, IReplenishmentView view) {
        this.view = view;
        // Saved state takes priority over the arguments. Without either, the model keeps a null
        // Subagent.
        if (savedInstanceState != null) {
            model = savedInstanceState.getParcelable(ReplenishmentModel.AGENT_ITEM);
        } else {
            model = new ReplenishmentModel();
            if (arguments != null && arguments.containsKey(ReplenishmentModel.AGENT_ITEM)) {
                model.setSubagent((Subagent) arguments.getSerializable(ReplenishmentModel.AGENT_ITEM));
            }
        }
    }

    public Subagent getAgent() {
        return model.getSubagent();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable(ReplenishmentModel.AGENT_ITEM, model);
        }
    }

    public long getStartPeriod() {
        return tomorrow;
    }

    public long getEndPeriod() {
        return maxPeriod;
    }

    public void sendReplenishment(Double sum, long overdraftDate, int replenishmentType, String point) {
        // The amount goes to the task as a whole count of hundredths: 150.25 becomes
        // Math.round(15025.0) = 15025.
        new ReplenishmentTaskFragment(model.getSubagent(), replenishmentType, Math.round(sum * 100), overdraftDate, point, new LocalReplenishmentTaskListener()).execute();
    }

    private class LocalReplenishmentTaskListener implements ReplenishmentTaskFragment.ReplenishmentTaskListener {

        @Override
        public void onStart() {
            if (view.isFragmentAdded()) {
                view.showProgress(true);
            }
        }

        @Override
        public void onResult(Object object) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                Toast.makeText(view.getBaseFragmentActivity(), R.string.replenishment_success, Toast.LENGTH_LONG).show();
                view.hideKeyboard();
                FragmentUtilsV2.goBack(view.getBaseFragmentActivity());
            }
        }

        @Override
        public void onError(int code) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                // 13: insufficient funds
                if (code == 13) {
                    // Shown as an error on the sum field rather than in a dialog, and the screen
                    // stays open so the amount can be corrected.
                    view.setReplenishmentSumError(view.getBaseFragmentActivity().getString(R.string.replenishment_insufficient_funds));
                } else {
                    DialogHelper.show(view.getBaseFragmentActivity(), code);
                }
            }
        }

        @Override
        public void onError(Exception ex) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(), view.getBaseFragmentActivity().getString(R.string.task_network_error), ex);
            }
        }
    }
}
