/*
 * Backs the screen for one payment. It keeps the PayItem in a parcelable view model, which it
 * either restores from saved state or loads from the Store by the "payment-id" argument, and it
 * answers the view's questions about which actions to show. Refresh and ordinary cancel are queued
 * on the QueueAgent as tasks. Cancelling a payment in server state 60 with substate 0 instead runs
 * a verifying cancel task, whose LocalCancelTaskListener writes the returned state into the Store
 * and asks the view to redraw. Injection happens inside the constructor, before the Store is read.
 */
package ru.torteza.pay.gui.payments.paymentview;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.List;

import javax.inject.Inject;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.app.queue.tasks.CancelPaymentTask;
import ru.torteza.pay.app.queue.tasks.ProcessPaymentTask;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.db.UpdateItemListener;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.payments.PaymentController;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.gui.payments.detailinfo.PaymentDetailInfoActivity;
import ru.torteza.pay.gui.payments.detailinfo.PaymentDetailInfoFragment;
import ru.torteza.pay.tasks.UniversalTaskListener;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.PaymentState;

/**
 * Implements the printer finish callback so this controller can be handed to the fragment's print
 * state listener.
 */
public class PaymentViewController implements PrinterManager.PrinterFinishPrintListener {
    /**
     * Receives ProcessPaymentTask and CancelPaymentTask; set by the members injector during the
     * constructor.
     */
    @Inject
    QueueAgent queueAgent;
    /**
     * Source of PayItem rows by id and the place where verifying cancel results are written.
     */
    @Inject
    Store store;

    /**
     * The fragment side, used for the activity, dialogs, progress and redraws.
     */
    private IPaymentView paymentView;
    /**
     * Holds the current PayItem and is saved under "payment_model" so it survives recreation.
     */
    private PaymentViewModel paymentViewModel;

    public PaymentViewController (Bundle bundle, Bundle savedInstance, IPaymentView paymentView) {
        this.paymentView = paymentView;
        // Must run before the Store lookup below, otherwise store would still be null and no item
        // would load.
        BaseApplication.getComponentManager().inject(this);

        // Saved state takes priority over the arguments, so a recreated screen keeps its held item
        // without reading the Store.
        if (savedInstance != null) {
            this.paymentViewModel = savedInstance.getParcelable("payment_model");
        } else {
            this.paymentViewModel = new PaymentViewModel();
            // Without the "payment-id" key, a live activity and application, or a Store, the fresh
            // model gets no item loaded; the getLong default of 0 is never used because the key is
            // checked first.
            if (bundle != null && bundle.containsKey("payment-id") && paymentView.getBaseFragmentActivity() != null &&
                    paymentView.getBaseFragmentActivity().getBaseApplication() != null && store != null) {
                paymentViewModel.setPayItem(store.selectById(bundle.getLong("payment-id", 0)));
            }
        }
    }

    /**
     * Passes only the id on, so the detail screen reads the item itself; getPayItem() is
     * dereferenced unguarded here, so an item must be loaded.
     */
    public void showPaymentDetals() {
        Bundle bundle = new Bundle();
        bundle.putLong("payment-id", paymentViewModel.getPayItem().getId());
        FragmentUtilsV2.openNextViewUseStack(paymentView.getBaseFragmentActivity(), PaymentDetailInfoActivity.class, new PaymentDetailInfoFragment(), bundle);
    }

    public PayItem getPayItem() {
        return paymentViewModel.getPayItem();
    }

    /**
     * Returns 0 when no item is loaded, which no Store listener id is compared against
     * successfully unless a row has id 0.
     */
    public long getPaymentId() {
        long id = 0;
        if (paymentViewModel.getPayItem() != null) {
            id = paymentViewModel.getPayItem().getId();
        }
        return id;
    }

    /**
     * Repeat is allowed unless the stored form contains an element keyed "repeat_payment"; with no
     * item loaded the answer is true.
     */
    public boolean checkRepeatPayment() {
        boolean result = true;
        if (paymentViewModel.getPayItem() != null) {
            for (InputElement element : paymentViewModel.getPayItem().getForm()) {
                if (element.getKey().equals("repeat_payment")) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Queues a state refresh for this payment by local id and hands the ProgressView to the task.
     */
    public void executeTask(ProgressView progressView) {
        queueAgent.executeTask(new ProcessPaymentTask(getPaymentId(), progressView));
    }

    /**
     * Cancel shows when any one of the listed local or server state combinations holds, and the
     * state 60/substate 0 case counts only if the application's cancelPayment() flag allows it. On
     * top of that, no progress may be running and the payment must be neither online nor an
     * encashment. Example: local state -1, progress false, offline and not an encashment gives
     * true; the same item with progress true gives false. Needs a loaded item.
     */
    @SuppressWarnings("ConstantConditions")
    public boolean getCancelVisibility(boolean progress) {
        PayItem payItem = paymentViewModel.getPayItem();
        return  (   payItem.getLocalState() == 2 && payItem.getLocalError() == 12
                    || payItem.getLocalState() == 4 && payItem.getLocalError() == -1
                    || payItem.getLocalState() == -1
                    || payItem.getSrvState() == 40 && payItem.getSrvSubstate() == 7
                    || paymentView.getBaseFragmentActivity() != null && paymentView.getBaseFragmentActivity().getBaseApplication() != null &&
                        paymentView.getBaseFragmentActivity().getBaseApplication().cancelPayment() && payItem.getSrvState() == 60 && payItem.getSrvSubstate() == 0
                    || payItem.getSrvState() == 10 )
                && !progress
                && !payItem.isOnline()
                && !payItem.isEncashment();
    }

    /**
     * Refresh is hidden for local state 3; otherwise it shows whenever no progress is running.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean getRefreshVisibility(boolean progress) {
        if (paymentViewModel.getPayItem().getLocalState() == 3) {
            return false;
        } else return !progress;
    }

    /**
     * Asks only while the activity reports it is shown. The confirm handler reads the item when
     * the button is clicked, not when the dialog opens, so a Store update in between changes which
     * path is taken.
     */
    public void cancelPayment(final ProgressView progressView) {
        final BaseFragmentActivity activity = paymentView.getBaseFragmentActivity();
        if(activity.isShow()) {
            final DialogHelper.Builder builder = new DialogHelper.Builder(activity);
            builder.setTitle(R.string.attention);
            builder.setMessage(R.string.cancel_payment_message);
            builder.setPositiveButton(R.string.cancel_payment_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PayItem payItem = paymentViewModel.getPayItem();
                    // Server state 60 with substate 0 goes through a direct
                    // CancelWithVerifyingTask. It carries the processing id, the form's id1 value,
                    // the outcome sum and the creation time, and its result goes to
                    // LocalCancelTaskListener rather than through the queue.
                    if(payItem !=null && payItem.getSrvState() == 60 && payItem.getSrvSubstate() == 0) {
                        new CancelWithVerifyingTask(payItem.getProcessingId(), getId1(payItem.getForm()), payItem.getSumOutcome(),
                                payItem.getCreated(), new LocalCancelTaskListener()).execute();
                    } else {
                        // Every other state is cancelled through the queue by local id.
                        queueAgent.executeTask(new CancelPaymentTask(paymentViewModel.getPayItem().getId(), progressView));
                    }
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Uses the same "payment_model" key the constructor reads on restore.
     */
    public void onSaveInstanceState (Bundle outState) {
        if (outState != null) {
            outState.putParcelable("payment_model", paymentViewModel);
        }
    }

    /**
     * Returns the value of the first form element keyed "id1", or null when the list is null or
     * has no such key; the literal is on the left so a null key does not throw.
     */
    private String getId1(List<InputElement> data) {
        String id1 = null;

        if (data != null) {
            for (InputElement input : data) {
                if ("id1".equals(input.getKey())) {
                    id1 = input.getValue();
                    break;
                }
            }
        }
        return id1;
    }

    /**
     * Rereads the item by id from the Store. A null row keeps the current item instead of clearing
     * it, and nothing happens without an activity, its application or a loaded item.
     */
    public void updatePayItem() {
        if (paymentView.getBaseFragmentActivity()!=null && paymentView.getBaseFragmentActivity().getBaseApplication() != null) {
            if (paymentViewModel.getPayItem() != null) {
                PayItem pi = store.selectById(paymentViewModel.getPayItem().getId());
                if (pi != null) paymentViewModel.setPayItem(pi);
            }
        }
    }

    /**
     * The fragment adds its listener in onResume and removes it in onPause through these two
     * methods.
     */
    public void addUpdateListener(UpdateItemListener listener) {
        store.addUpdateListener(listener);
    }

    public void removeUpdateListener(UpdateItemListener listener) {
        store.removeUpdateListener(listener);
    }

    /**
     * Shows the "printer not configured" message only when the current printer is the dummy one
     * and showing the check is also off. Otherwise it prints the loaded item and reports print
     * state through the fragment's listener, with this controller as the finish callback.
     */
    public void print() {
        PrinterManager printerManager = PrinterManager.getInstance();
        if (printerManager.currentPrinterIsDummy(paymentView.getBaseFragmentActivity()) &&
                !printerManager.isShowCheck(paymentView.getBaseFragmentActivity())) {
            DialogHelper.show(paymentView.getBaseFragmentActivity(), paymentView.getBaseFragmentActivity().getString(R.string.printer_not_config));
        } else {
            printerManager.printCheck(paymentView.getBaseFragmentActivity(), getPayItem(), paymentView.getBaseFragment().getPrintStateListener(PaymentViewController.this));
        }
    }

    /**
     * Nothing is shown unless the activity reports it is shown.
     */
    public void repeatPayment() {
        if(paymentView.getBaseFragmentActivity().isShow()) {
            final DialogHelper.Builder builder = new DialogHelper.Builder(paymentView.getBaseFragmentActivity());
            builder.setTitle(R.string.attention);
            builder.setMessage(R.string.payments_repeat_message);
            // Refreshes from the Store before the confirm listener captures getPayItem(), so a
            // repeat uses the latest stored copy rather than the one held since the screen opened.
            updatePayItem();
            builder.setPositiveButton(R.string.payments_repeat_add,
                    new PaymentController.PaymentsRepeatOnClickListener(getPayItem(), paymentView.getBaseFragmentActivity(), paymentView.getBaseFragment().getPrintStateListener(PaymentViewController.this)));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Nothing is done after printing; the method exists to satisfy the listener interface.
     */
    @Override
    public void printFinish() {

    }

    /**
     * Applies a verifying cancel result. A non-zero verifying error only shows its message and
     * leaves the Store as it was. Otherwise state, substate and error code are written, with the
     * final flag set for state 60 or 80, plus the final date when the response carries one; state
     * 60/substate 6 with a date also lowers the stored counter by the income sum. A null response
     * is stored as state 80, substate 5, error 0, final. Without an application nothing is stored,
     * yet the view is still redrawn.
     */
    private void updatePaymentState(PaymentState ps, PayItem pi, BaseApplication app) {
        if (app != null) {
            if (ps != null) {
                Logger.i("Response: " + ps);
                Logger.i("Set server state: " + ps + " to payment: " + pi.getId());
                if (ps.getVerifyingError() != null && ps.getVerifyingError() != 0) {
                    DialogHelper.show(paymentView.getBaseFragmentActivity(), getError(ps.getVerifyingError()));
                } else {
                    if (ps.getFinalStateDate() != null) {
                        store.setRemoteStateAndDateCancel(pi.getId(), ps.getState(), ps.getSubstate(), ps.getErrorCode(), ps.getState() == 60 || ps.getState() == 80, ps.getFinalStateDate());
                        if (ps.getState() == 60 && ps.getSubstate() == 6) {
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
                            BaseApplication.reduceCounter(settings, pi.getSumIncome());
                        }
                    } else {
                        store.setRemoteState(pi.getId(), ps.getState(), ps.getSubstate(), ps.getErrorCode(), ps.getState() == 60 || ps.getState() == 80);
                    }
                }
            } else {
                store.setRemoteState(pi.getId(), (short) 80, (short) 5, (short) 0, true);
            }
            Logger.i("Success!");
        }
        paymentView.updateView();
    }

    /**
     * Maps verifying error codes 1 to 4 to their own messages and any other code, such as 7, to
     * the generic verifying error; a default placed first still lets the listed cases match.
     */
    private String getError(int errorCode) {
        String s;
        switch (errorCode) {
            default:
                s=paymentView.getBaseFragmentActivity().getString(R.string.verifying_error);
                break;
            case 1:
                s=paymentView.getBaseFragmentActivity().getString(R.string.verifying_legal_error);
                break;
            case 2:
                s=paymentView.getBaseFragmentActivity().getString(R.string.verifying_provider_error);
                break;
            case 3:
                s=paymentView.getBaseFragmentActivity().getString(R.string.verifying_date_error);
                break;
            case 4:
                s=paymentView.getBaseFragmentActivity().getString(R.string.verifying_service_error);
                break;
        }
        return s;
    }

    /**
     * Menu entry point for a refresh; identical to executeTask.
     */
    public void updateStatePayment(ProgressView progressView) {
        executeTask(progressView);
    }

    /**
     * Callbacks of CancelWithVerifyingTask. The progress dialog is shown on start and hidden first
     * on every outcome.
     */
    private class LocalCancelTaskListener implements UniversalTaskListener<PaymentState> {

        @Override
        public void onStart() {
            paymentView.showProgressDialog(true);
        }

        @Override
        public void onResult(PaymentState result) {
            paymentView.showProgressDialog(false);
            BaseFragmentActivity activity = paymentView.getBaseFragmentActivity();
            // The activity may be gone when the result arrives; a null application then skips the
            // Store write but still calls updateView.
            updatePaymentState(result, paymentViewModel.getPayItem(), activity != null ? activity.getBaseApplication() : null);
        }

        @Override
        public void onError(int errorCode) {
            paymentView.showProgressDialog(false);
            DialogHelper.show(paymentView.getBaseFragmentActivity(), errorCode);
        }

        @Override
        public void onError(Exception ex) {
            paymentView.showProgressDialog(false);
            DialogHelper.show(paymentView.getBaseFragmentActivity(), ex);
        }
    }
}
