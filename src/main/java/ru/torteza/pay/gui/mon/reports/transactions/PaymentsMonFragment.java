/*
 * Fragment that shows the result of a payment search: totals for income, outcome, commission and
 * cash, plus a list of payments split into days. It creates the controller in onCreateView and
 * lets it decide whether to search or to redraw saved data. The controller then calls back
 * updateView, errorView and showProgress. Tapping a payment opens an info dialog, and a lock or
 * unlock choice there starts a LockUnlockTask. That task's result goes through the controller into
 * the model and back to updateView.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.tasks.UniversalTaskListener;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.PaymentState;
import slat.model.SearchResponse;

public class PaymentsMonFragment extends BaseFragment implements IPaymentsMonView {
    /**
     * Root view inflated in onCreateView; every findViewById lookup goes through it, so updateView
     * and errorView depend on onCreateView having run.
     */
    private View newView;
    private PaymentsMonController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_search_payments, container, false);
        controller = new PaymentsMonController(this, savedInstanceState);
        // The arguments carry the SearchResponse under "search-response"; the controller reads
        // them only when it has no saved payments.
        controller.startSearchTask(getArguments());
        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initBaseMenu(false, getString(R.string.reports), null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateView(List<PayItem> items) {
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
        // An empty list, whether it came from the search or from the model, hides the content in
        // the same way an error does.
        if (!items.isEmpty()) {
            // A copy, so the model keeps the total row and a restored screen shows the totals too.
            items = new ArrayList<>(items);
            // The total row is taken out so it is not drawn as a payment; only its four sums are
            // shown.
            PayItem payItem = getAndRemoveTotalItem(items);
            if (payItem != null) {
                // Заполнить таблицу итоговыми суммами
                String format = getString(R.string.search_sum_format);
                showSumForViewById(R.id.sum_in, format, payItem.getSumIncome());
                showSumForViewById(R.id.sum_out, format, payItem.getSumOutcome());
                showSumForViewById(R.id.sum_comm, format, payItem.getSumComm());
                showSumForViewById(R.id.sum_cash, format, payItem.getSumCash());
            }
            // Показать список платежей
            RecyclerView paymentsListView = (RecyclerView)newView.findViewById(R.id.paymentsListView);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            paymentsListView.setLayoutManager(llm);
            // A new layout manager and adapter are set on every update, for example after a lock
            // changes one payment's state, so the whole list is rebuilt.
            PaymentsMonAdapterV2 adapter = new PaymentsMonAdapterV2(baseFragmentActivity,  new LocalClickListener(), items);
            paymentsListView.setAdapter(adapter);
            // Toast о превышении лимита на отображаемые строки
            if (items.size() >= SearchResponse.SEARCH_LIMIT) {
                Toast toast = Toast.makeText(baseFragmentActivity, R.string.payment_search_overflow, Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            errorView();
        }
    }

    @Override
    public void errorView() {
        newView.findViewById(R.id.payments_content).setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        controller.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showProgress(boolean progress) {
        if (progress) {
            // The activity's single progress dialog is used by both the search task and the lock
            // or unlock task.
            getBaseFragmentActivity().getProgressDialog().show();
        } else {
            getBaseFragmentActivity().getProgressDialog().dismiss();
        }
    }

    /**
     * Sums arrive as integer hundredths and are divided by 100 as a float. For example, 12345
     * becomes 123.45 and is passed as argument {0} of the format.
     */
    private void showSumForViewById(int viewId, String format, int sum) {
        ((TextView)newView.findViewById(viewId)).setText(MessageFormat.format(format, ((float)sum/100)));
    }

    private PayItem getAndRemoveTotalItem(List<PayItem> payItems) {
        // Scans from the end, so only the last row whose service name is "total" is removed. A
        // list without such a row is left unchanged and null is returned.
        for (int i = payItems.size() - 1; i >= 0; i--) {
            PayItem item = payItems.get(i);
            if ("total".equals(item.getServiceName())) {
                payItems.remove(i);
                return item;
            }
        }
        return null;
    }

    /**
     * Listener for the lock or unlock request; a successful result updates the matching payment in
     * the model and the list is redrawn.
     */
    private class LocalLockUnlockTask implements UniversalTaskListener<PaymentState> {
        @Override
        public void onStart() {
            showProgress(true);
        }

        @Override
        public void onResult(PaymentState result) {
            showProgress(false);
            controller.updateModel(result);
        }

        @Override
        public void onError(Exception ex) {
            showProgress(false);
            DialogHelper.show(getBaseFragmentActivity(), R.string.task_network_error, ex);
        }

        @Override
        public void onError(int errorCode) {
            showProgress(false);
            DialogHelper.show(getBaseFragmentActivity(), errorCode);
        }
    }

    private class LocalLockUnlockListener implements PaymentSearchInfoDialog.LockUnlockListener {
        @Override
        public void onResult(LockUnlockType result, long id) {
            // The chosen action and the payment id from the dialog go to a background
            // LockUnlockTask.
            new LockUnlockTask(result, id, new LocalLockUnlockTask()).execute();
        }
    }

    private class LocalClickListener implements IHolderClickListener<PayItem> {
        @Override
        public void onClick(PayItem object) {
            // Clicking a payment row opens the info dialog for that payment; the lock or unlock
            // answer comes back through LocalLockUnlockListener.
            DialogHelper.showPaymentSearchInfoDialog(getBaseFragmentActivity(), object, new LocalLockUnlockListener());
        }
    }
}
