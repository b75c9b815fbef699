/*
 * Runs a multi-screen payment scenario inside a fragment. onCreateView builds an
 * AdvancedProviderController, has it parse the form from the arguments and show the start screen.
 * The controller then calls back into showPayScreen or showOtherScreen, and each of these swaps
 * the current Navigable. Back, home and process actions all go to that Navigable. The sum panel
 * uses SumNavigable, which checks the amounts and starts the payment. Background tasks report
 * through LocalTaskAdapterListener, which drives the progress dialog and error dialogs.
 * showSumScreen flips layout weights so that only one panel takes space.
 */
package ru.torteza.pay.gui.pay.adv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.input.model.TransactionSum;
import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.pay.BaseProviderFragment;
import ru.torteza.pay.gui.pay.adv.screen.Navigable;
import ru.torteza.pay.gui.pay.adv.screen.Screen;
import ru.torteza.pay.util.Utils;

public class AdvancedProviderFragment extends BaseProviderFragment implements IAdvancedProviderView {

    /**
     * One listener instance, created in onCreateView and handed to every TaskAdapter through
     * getTaskAdapterListener.
     */
    private LocalTaskAdapterListener taskAdapterListener;
    private AdvancedProviderController advancedController;

    /**
     * Holds the view of the current scenario screen, while sumView is the amount-entry panel.
     */
    private LinearLayout content;
    private View sumView;
    /**
     * Whatever handles next, prev and exit: the Screen set in showOtherScreen or the SumNavigable
     * set in showPayScreen. It stays null until the controller shows something.
     */
    private Navigable navigable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        super.onCreate(savedInstanceState);

        // Assigned before the try block, so the field is set even when scenario parsing fails and
        // onDestroyView still calls into it.
        advancedController = new AdvancedProviderController(this, savedInstanceState, getArguments(), baseController);

        taskAdapterListener = new LocalTaskAdapterListener();

        try {
            // Order matters here. The form is initialised and content and sumView are looked up
            // before showSumScreen and showScreenSafe, because those calls change the layout of
            // both views.
            advancedController.initAdvancedForm(getArguments());
            view = inflater.inflate(R.layout.activity_adv_provider, container, false);
            afterSetContent(view);
            content = (LinearLayout) view.findViewById(R.id.prov_adv_linear);
            sumView = view.findViewById(R.id.prov_adv_sums);
            showSumScreen(false);
            advancedController.showScreenSafe(advancedController.getStartScreen());
        } catch (Exception ex) {
            Logger.e("Error on parse scenario", ex);
            baseController.setError(true);
            setError("scenario", ex.getMessage(), baseController.getMenuItem());
            view = inflater.inflate(R.layout.activity_adv_provider_error, container, false);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        advancedController.releaseCardReader();
        super.onDestroyView();
    }

    public void onBackPressed() {
        Logger.i("Back pressed");
        // With no navigable set, a fresh SumNavigable is used, so back re-shows the controller's
        // current screen.
        if (navigable != null) {
            navigable.prev();
        } else {
            new SumNavigable().prev();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow leaves the flow through exit and returns true to consume the event.
        if (item.getItemId() == android.R.id.home) {
            if (navigable != null) {
                navigable.exit();
            } else {
                new SumNavigable().exit();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void process(View v) {
        // process is the "next" action. When no screen has been shown yet, it shows the
        // screen_error dialog instead.
        if (navigable != null) {
            navigable.next();
        } else {
            DialogHelper.show((BaseFragmentActivity) getActivity(), getString(R.string.screen_error));
            Logger.e("Screen is not exist");
        }
    }

    /**
     * Navigation for the sum panel. next validates the amounts and pays, prev returns to the
     * scenario screen, and exit leaves to the actions list.
     */
    private class SumNavigable implements Navigable {
        @Override
        public boolean isShowNext() {
            return true;
        }

        @Override
        public void next() {
            // -1 marks a missing bound for checkSums. For example, a min of 100 with no max gives
            // checkSums(100, -1).
            int sumMin = -1;
            int sumMax = -1;
            if (advancedController.getMin() != null) {
                sumMin = advancedController.getMin().getSum();
            }
            if (advancedController.getMax() != null) {
                sumMax = advancedController.getMax().getSum();
            }
            // A non-null view is the field to focus because a check failed, and in that case no
            // payment starts.
            View focus = checkSums(sumMin, sumMax);
            if (focus != null) {
                Logger.i("Errors found");
                focus.requestFocus();
            } else {
                Logger.i("Data ok, process payment");
                List<InputElement> items = advancedController.getPayItems();
                Logger.i("Items: " + items);

                // Processing type 0 means online processing
                if (baseController.getMenuItem().getProcType() == 0) {
                    Logger.i("Processing type: online");
                    processPayment(items, "", true);
                } else {
                    Logger.i("Processing type: offline");
                    processPayment(items, "", false);
                }
            }
        }

        @Override
        public void prev() {
            // Returns from the sum panel to the scenario screen whose id the controller holds as
            // current.
            advancedController.showScreenSafe(advancedController.getCurrentId());
        }

        @Override
        public void exit() {
            exitToActions();
        }
    }

    @Override
    public TaskAdapter.TaskAdapterListener getTaskAdapterListener() {
        return taskAdapterListener;
    }

    @Override
    public boolean isShowAddPayment() {
        return !baseController.isError();
    }

    /**
     * Callbacks from TaskAdapter, run on the main thread. onStart and onResult skip UI work when
     * the fragment has no activity.
     */
    private class LocalTaskAdapterListener implements TaskAdapter.TaskAdapterListener {

        @Override
        public void onStart() {
            if (getActivity() != null) {
                showProgress(true);
            }
        }

        @Override
        public void onError(Exception ex) {
            Logger.e("TaskAdapter Упс...", ex);
            showProgress(false);
            // Uses the exception's string form as the dialog text.
            showError("" + ex);
        }

        @Override
        public void onNullResult() {
            showProgress(false);
            // Passing an empty string makes showError show the card-unidentified message, and this
            // happens only when the card reader is enabled.
            if (isCardReagerEnabled()) {
                showError("");
            }
        }

        @Override
        public void onResult(Object result) {
            if (getActivity() != null) {
                showProgress(false);
            }
        }
    }

    @Override
    public void showProgress(boolean show) {
        if (getActivity() != null) {
            if (getActivity().getApplication() != null) {
                // The dialog is shown only if it is not already showing, and it is always
                // dismissed when hiding. Two show(true) calls in a row give a single show().
                if (!show || !getBaseFragmentActivity().getProgressDialog().isShowing()) {
                    if (show) {
                        getBaseFragmentActivity().getProgressDialog().show();
                    } else {
                        getBaseFragmentActivity().getProgressDialog().dismiss();
                    }
                }
            }

            // While progress is visible, the next and info menu items are hidden. The next item
            // comes back only if the navigable allows it.
            if (getNextItem() != null && navigable != null) {
                getNextItem().setVisible(!show && navigable.isShowNext());
            }

            if (getInfoItem() != null) {
                getInfoItem().setVisible(!show);
            }
        }
    }

    @Override
    public void showError(String error) {
        // An empty string is the marker for an unidentified card and maps to the
        // task_card_unidentified resource.
        if ("".equals(error)) {
            DialogHelper.show((BaseFragmentActivity) getActivity(), getString(R.string.task_card_unidentified));
        } else {
            DialogHelper.show((BaseFragmentActivity) getActivity(), error);
        }
    }

    @Override
    public void exit() {
        navigable.exit();
    }

    @Override
    public void showPayScreen(TransactionSum min, TransactionSum max, TransactionSum ts) {
        navigable = new SumNavigable();
        if (getNextItem() != null) {
            getNextItem().setVisible(true);
        }
        if (ts != null) {
            if (baseController.getMenuItem().getCurrency() != null && !"".equals(baseController.getMenuItem().getCurrency())) {
                sumProvEditText.setText(Utils.formatSum(ts.getSum()));
            } else {
                sumOutEditText.setText(Utils.formatSum(ts.getSum()));
            }
            sumOutEditText.setEnabled(false);
            sumInEditText.setEnabled(false);
            sumProvEditText.setEnabled(false);
        } else {
            if (min != null) {
                sumOutEditText.setText(Utils.formatSum(min.getSum()));
            } else {
                sumOutEditText.setText("");
            }
            sumOutEditText.setEnabled(true);
            sumInEditText.setEnabled(true);
            sumProvEditText.setEnabled(true);
        }
        showSumScreen(true);
    }

    @Override
    public void showOtherScreen(Screen sc) {
        showSumScreen(false);
        content.removeAllViews();
        content.addView(sc.getView());
        navigable = sc;

        showProgress(false);
    }

    /**
     * Whichever panel is shown gets weight 100, and the other gets height 0 with weight 0. Both
     * stay in the hierarchy, but only one takes space.
     */
    private void showSumScreen(boolean show) {
        if (show) {
            content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0));
            sumView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100));
        } else {
            content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100));
            sumView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0));
        }
    }

}
