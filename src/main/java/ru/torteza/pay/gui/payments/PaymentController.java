/*
 * Backs the payment history screen. It holds a PaymentModel, restored from a Bundle under
 * "payment_model" or newly created, that carries the filter dates, the condition id, the progress
 * flag and the adapter values. It queries the injected Store for payments, starts a queue refresh,
 * builds the context menu entries, prints receipts, and repeats a payment after confirmation.
 * applyFilter turns the condition id into a date range and passes it to the view.
 */
package ru.torteza.pay.gui.payments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.PointParams;
import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.app.queue.tasks.ProcessQueueTask;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.db.UpdateItemListener;
import ru.torteza.pay.device.printer.PrintStateListener;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.gui.BaseFragmentActivity;

public class PaymentController implements PrinterManager.PrinterFinishPrintListener {

    private IPaymentFragmentView view;
    private PaymentModel model;

    @Inject
    QueueAgent queueAgent;
    @Inject
    Store store;

    PaymentController(IPaymentFragmentView view, Bundle savedInstanceState) {
        this.view = view;
        // Injection runs before any other step, so queueAgent and store are set before any method
        // can use them.
        BaseApplication.getComponentManager().inject(this);
        if (savedInstanceState != null) {
            this.model = (PaymentModel) savedInstanceState.getParcelable("payment_model");
        }
        // Covers both a missing Bundle and a Bundle without a saved model.
        if (model == null) {
            this.model = new PaymentModel();
        }
    }

    String[] getAdapterArray() {
        return model.getAdapterValue();
    }

    void setdapterArray(String[] dataValue) {
        model.setAdapterValue(dataValue);
    }

    void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putParcelable("payment_model", model);
    }

    void updateDate(Date startDate, Date endDate) {
        model.setStartDate(startDate);
        model.setEndDate(endDate);
    }

    void setConditionId(int conditionId) {
        model.setConditionId(conditionId);
    }

    boolean isShowProgress() {
        return model.isShowProgress();
    }

    void setShowProgress(boolean showProgress) {
        model.setShowProgress(showProgress);
    }

    public List<PayItem> selectPayments() {
        // Both bounds are passed as epoch milliseconds, so the model's start and end dates must be
        // set before this is called.
        return store.selectFilterDate(model.getStartDate().getTime(), model.getEndDate().getTime());
    }

    void refreshPayments() {
        queueAgent.executeTask(new ProcessQueueTask(true, view));
    }

    int getConditionId() {
        return model.getConditionId();
    }

    /**
     * 0 is today from midnight to now; 1 is all of yesterday, 00:00:00 to 23:59:59; 2 and 3 go
     * back one week or one month from now. Other ids do nothing. Run at 14:30:12.345, case 0 gives
     * 00:00:00.000 to 14:30:12.345.
     */
    void applyFilter() {
        Date startDate;
        Date endDate;
        switch (model.getConditionId()) {
            case 0 :
                //current date
                Calendar calendar = Calendar.getInstance();
                // The end time is captured before the time fields are zeroed, so it is the current
                // moment.
                endDate = calendar.getTime();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                startDate = calendar.getTime();
                view.applyFilter(startDate, endDate);
                break;
            case 1 :
                //yesterday
                Calendar calendar2 = Calendar.getInstance();
                // The day is subtracted before the time is reset, so on 1 March the range is the
                // whole last day of February.
                calendar2.add(Calendar.DATE, -1);
                calendar2.set(Calendar.HOUR_OF_DAY, 0);
                calendar2.set(Calendar.MINUTE, 0);
                calendar2.set(Calendar.SECOND, 0);
                calendar2.set(Calendar.MILLISECOND, 0);
                startDate = calendar2.getTime();
                calendar2.set(Calendar.HOUR_OF_DAY, 23);
                calendar2.set(Calendar.MINUTE, 59);
                calendar2.set(Calendar.SECOND, 59);
                calendar2.set(Calendar.MILLISECOND, 999);
                endDate = calendar2.getTime();
                view.applyFilter(startDate, endDate);
                break;
            case 2 :
                //last week
                Calendar calendar3 = Calendar.getInstance();
                endDate = calendar3.getTime();
                // Adding -1 to a week field moves back seven days: Wednesday 14:00 gives the
                // previous Wednesday at 14:00.
                calendar3.add(Calendar.WEEK_OF_MONTH, -1);
                startDate = calendar3.getTime();
                view.applyFilter(startDate, endDate);
                break;
            case 3 :
                //last month
                Calendar calendar4 = Calendar.getInstance();
                endDate = calendar4.getTime();
                // Calendar clamps the day of the month, so 31 March goes back to the last day of
                // February.
                calendar4.add(Calendar.MONTH, -1);
                startDate = calendar4.getTime();
                view.applyFilter(startDate, endDate);
                break;
        }
    }

    String[] getContextItems(PointParams pointParams) {
        // Counts the entries first so the array is sized exactly (0 to 2 entries), then fills them
        // with print before repeat. With a dummy printer and the limit not exceeded, the array
        // holds only the repeat entry, at index 0.
        int count = 0;
        // A printer counts as present only when the current one is not the dummy.
        boolean printerExist = PrinterManager.getInstance().currentPrinterIsDummy(view.getBaseFragmentActivity()) ? false : true;
        boolean canRepeat = !pointParams.isLimitExceed();
        if (printerExist) {
            count++;
        }
        if (canRepeat) {
            count++;
        }

        String[] items = new String[count];
        count = 0;
        if (printerExist) {
            items[count++] = view.getBaseFragmentActivity().getString(R.string.payments_detail_print);
        }
        if (canRepeat) {
            items[count] = view.getBaseFragmentActivity().getString(R.string.payments_detail_repeat);
        }
        return items;
    }

    void printPayment(PayItem pi) {
        PrinterManager printerManager = PrinterManager.getInstance();
        // Only payments with server state 60 can be printed; any other state gets the
        // not-successful dialog. A dummy printer shows the not-configured message only when
        // isShowCheck is false; otherwise printCheck still runs.
        if (pi.getSrvState() == 60) {
            if (printerManager.currentPrinterIsDummy(view.getBaseFragmentActivity()) && !printerManager.isShowCheck(view.getBaseFragmentActivity())) {
                DialogHelper.show(view.getBaseFragmentActivity(), view.getBaseFragmentActivity().getString(R.string.printer_not_config));
            } else {
                 printerManager.printCheck(view.getBaseFragmentActivity(), pi, view.getBaseFragment().getPrintStateListener(this));
            }
        } else {
            DialogHelper.show(view.getBaseFragmentActivity(), view.getBaseFragmentActivity().getString(R.string.not_success_payment));
        }
    }

    /**
     * Nothing happens after a print finishes.
     */
    @Override
    public void printFinish() {
        
    }

    void repeatPayment(PayItem pi) {
        DialogHelper.Builder builder = new DialogHelper.Builder(view.getBaseFragmentActivity());
        builder.setTitle(R.string.attention);
        builder.setMessage(R.string.payments_repeat_message);
        // The confirm button carries the payment and the print listener into
        // PaymentsRepeatOnClickListener; cancel only closes the dialog.
        builder.setPositiveButton(R.string.payments_repeat_add, new PaymentsRepeatOnClickListener(pi, view.getBaseFragmentActivity(),
                view.getBaseFragment().getPrintStateListener(this)));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public List<PayItem> selectAllPayments() {
        return store.selectAll();
    }

    public void addUpdateListener(UpdateItemListener listener) {
        store.addUpdateListener(listener);
    }

    public void removeUpdateListener(UpdateItemListener listener) {
        store.removeUpdateListener(listener);
    }

    /**
     * Static nested class, so it holds no reference to the controller; it gets its own Store by
     * injection in the constructor.
     */
    public static class PaymentsRepeatOnClickListener implements DialogInterface.OnClickListener {

        @Inject
        Store store;

        private PayItem pi;
        private BaseFragmentActivity baseFragmentActivity;
        private PrintStateListener listener;

        public PaymentsRepeatOnClickListener(PayItem pi, BaseFragmentActivity baseFragmentActivity, PrintStateListener listener) {
            this.listener = listener;
            this.pi = pi;
            this.baseFragmentActivity = baseFragmentActivity;
            BaseApplication.getComponentManager().inject(this);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // A null payment is ignored. A repeat is refused when the payment is online or any
            // form element has the key "repeat_payment". Otherwise the payment is added to the
            // store, the success toast is shown, and a check is printed. The counter in the
            // default shared preferences is then raised by the payment's income sum.
            if (pi != null) {
                // Check to repeat
                boolean lockRepeat = pi.isOnline();
                List<InputElement> ie = pi.getForm();
                for (InputElement inputElement : ie) {
                    if (inputElement.getKey().equals("repeat_payment")) lockRepeat = true;
                }

                if (!lockRepeat) {
                    store.addItem(pi);
                    Toast.makeText(baseFragmentActivity, R.string.prov_add_success, Toast.LENGTH_SHORT).show();
                    PrinterManager.getInstance().printCheckWithRequest(baseFragmentActivity, pi, listener);
                    baseFragmentActivity.getBaseApplication();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(baseFragmentActivity.getBaseApplication());
                    BaseApplication.increaseCounter(preferences, pi.getSumIncome());
                } else {
                    Toast.makeText(baseFragmentActivity, R.string.prov_add_error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
