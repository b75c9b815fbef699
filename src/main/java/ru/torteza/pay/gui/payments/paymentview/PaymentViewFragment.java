/*
 * Shows one payment's fields and routes user actions to a PaymentViewController. The fragment
 * builds the controller in onCreateView from its arguments and saved state, serving as both its
 * IPaymentView and its ProgressView. updateView rereads the item from the Store, redraws every
 * field and recomputes the cancel and refresh menu items. It runs on creation, after menu
 * creation, when progress stops and when the Store reports a change to this payment. The Store
 * listener is wrapped in GuiStoreListener and registered only between onResume and onPause.
 */
package ru.torteza.pay.gui.payments.paymentview;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.MessageFormat;

import javax.inject.Inject;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.PointParams;
import ru.torteza.pay.db.GuiStoreListener;
import ru.torteza.pay.db.MessageExtractor;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.UpdateItemListener;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.payments.ProgressView;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.msg.MsgUtils;

public class PaymentViewFragment  extends BaseFragment implements ProgressView, IPaymentView {
    @Inject
    PointParams pointParams;

    private View fragmentView;
    private PaymentViewController paymentViewController;
    private UpdateItemListener listener;
    /**
     * Set in onCreateOptionsMenu; until both menu items exist, updateControlState does nothing.
     */
    private MenuItem cancel;
    private MenuItem refresh;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseFragmentActivity baseFragmentActivity;

    public PaymentViewFragment() {
        // Empty constructor required for fragment subclasses
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Injection comes first because pointParams decides the repeat button's visibility below.
        BaseApplication.getComponentManager().inject(this);
        fragmentView = inflater.inflate(R.layout.fragment_payment_view, container, false);
        // Created before any path that calls updateView, which relies on the controller.
        paymentViewController = new PaymentViewController(getArguments(), savedInstanceState, this);
        listener = new GuiStoreListener(new LocalStoreListener());
        // A failure while wiring views is logged and the inflated view is still returned, so the
        // screen may appear partly set up instead of failing.
        try {
            super.onCreate(savedInstanceState);

            mSwipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_container);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);
            // Swipe-to-refresh starts the same task as the refresh menu item, with this fragment
            // receiving progress.
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    paymentViewController.executeTask(PaymentViewFragment.this);
                }
            });
            baseFragmentActivity = (BaseFragmentActivity)getActivity();
            Button printBtn = (Button) fragmentView.findViewById(R.id.payment_print_check);
            printBtn.setOnClickListener(new PrintCheckListener());
            // The print button is hidden entirely for the dummy printer and otherwise enabled only
            // by server state in updateView.
            printBtn.setVisibility(PrinterManager.getInstance().currentPrinterIsDummy(baseFragmentActivity) ? View.GONE : View.VISIBLE);
            Button repeatPaymentBtn = (Button) fragmentView.findViewById(R.id.payment_repeat_pay);
            repeatPaymentBtn.setOnClickListener(new RepeatPaymentListener());
            // The repeat button is hidden when the point's limit is exceeded.
            repeatPaymentBtn.setVisibility(pointParams.isLimitExceed() ? View.GONE : View.VISIBLE);
            updateView();
        }catch (Exception e) {
            Logger.i("Payment view setup failed: " + e);
        }
        return fragmentView;
    }

    @Override
    public void updateView() {
        // Rereads from the Store first so the fields show the latest stored row.
        paymentViewController.updatePayItem();
        PayItem pi = paymentViewController.getPayItem();
        if (pi != null) {
            setText(R.id.payment_detail_id, R.string.payments_detail_id, pi.getId());
            setText(R.id.payment_detail_doc, R.string.payments_detail_doc, pi.getDoc());
            setText(R.id.payment_detail_extid, R.string.payments_detail_extid, pi.getProcessingId());
            setText(R.id.payment_detail_created, R.string.payments_detail_created, pi.getCreated());
            setText(R.id.payment_detail_updated, R.string.payments_detail_updated, pi.getUpdated());
            setText(R.id.payment_detail_account, R.string.payments_detail_account, pi.getAccount());
            setText(R.id.payment_detail_service, R.string.payments_detail_service, pi.getServiceName());
            // Sums are stored in hundredths and divided by 100f, so a stored 12345 is formatted as
            // 123.45.
            setText(R.id.payment_detail_sumin, R.string.payments_detail_sumin, pi.getSumIncome()/100f);
            setText(R.id.payment_detail_sumout, R.string.payments_detail_sumout, pi.getSumOutcome()/100f);
            setText(R.id.payment_detail_sumcomm, R.string.payments_detail_sumcomm, pi.getSumComm()/100f);
            setText(R.id.payment_detail_comment, R.string.payments_detail_comment, pi.getComment());
            setText(R.id.payment_detail_srv_state, R.string.state, MessageExtractor.getSrvState(pi.getSrvState()));
            setText(R.id.payment_detail_srv_substate, R.string.payments_detail_srv_substate, MessageExtractor.getSrvSubState(pi.getSrvState(), pi.getSrvSubstate()));
            setText(R.id.payment_detail_srv_error, R.string.payments_detail_srv_error, MessageExtractor.getError(pi.getSrvError()));
            setText(R.id.payment_detail_local_state, R.string.payments_detail_local_state, MessageExtractor.getLocalState(pi.getLocalState()));
            setText(R.id.payment_detail_local_error, R.string.payments_detail_local_error, getLocalError(pi.getLocalError()));
            // Printing a check is enabled only while the server state is 60.
            if (pi.getSrvState() == 60) {
                fragmentView.findViewById(R.id.payment_print_check).setEnabled(true);
            } else {
                fragmentView.findViewById(R.id.payment_print_check).setEnabled(false);
            }
            if (pi.isOnline()) {
                fragmentView.findViewById(R.id.payment_repeat_pay).setEnabled(false);
            } else {
                fragmentView.findViewById(R.id.payment_repeat_pay).setEnabled(true);
            }
            fragmentView.findViewById(R.id.payment_repeat_pay).setEnabled(paymentViewController.checkRepeatPayment());
        }
        // The menu is recomputed as if no progress is running.
        updateControlState(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        paymentViewController.onSaveInstanceState(outState);
    }

    /**
     * Uses the label resource as a MessageFormat pattern with data as {0}. When the fragment is
     * not attached the pattern falls back to "-", and a missing TextView is skipped. Example: a
     * label "Id: {0}" with 42 shows "Id: 42".
     */
    private void setText(int viewId, int labelId, Object data) {
        TextView tv = (TextView) fragmentView.findViewById(viewId);
        String txt = "-";
        if (isAdded()) {
            txt = getString(labelId);
        }
        if (tv != null && txt != null) {
            tv.setText(MessageFormat.format(txt, data));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.payment, menu);

        // The items are kept for updateControlState, and updateView runs right away so their
        // visibility matches the item.
        cancel =  menu.findItem(R.id.action_cancel_payment);
        refresh =  menu.findItem(R.id.action_update_state);
        updateView();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * With no item loaded, both cancel and refresh are hidden.
     */
    private void updateControlState(boolean progress) {
        if (cancel != null && refresh != null) {
            if (paymentViewController.getPayItem() == null) {
                refresh.setVisible(false);
                cancel.setVisible(false);
            } else {
                cancel.setVisible(paymentViewController.getCancelVisibility(progress));
                refresh.setVisible(paymentViewController.getRefreshVisibility(progress));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else if (item.getItemId() == R.id.action_cancel_payment) {
            cancelPayment();
        } else if (item.getItemId() == R.id.action_update_state) {
            Logger.i("Add task");
            paymentViewController.updateStatePayment(this);
        } else if (item.getItemId() == R.id.action_show_info) {
            paymentViewController.showPaymentDetals();
        }
        // Every selection is also passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void cancelPayment() {
        paymentViewController.cancelPayment(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initBaseMenu(false, getString(R.string.payments_detail_title), null, null);
        // The listener is added here and removed in onPause, so Store updates reach the screen
        // only while it is resumed.
        paymentViewController.addUpdateListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        paymentViewController.removeUpdateListener(listener);
    }

    /**
     * Non-negative codes are looked up through MsgUtils and negative ones as local-state errors.
     */
    private String getLocalError(short error) {
        return error >= 0 ? MsgUtils.getMessage(error) : MessageExtractor.getLocalStateError(error);
    }

    /**
     * Hides refresh while progress runs and posts setRefreshing to the layout's queue. When
     * progress stops, the view is redrawn, which also restores the menu items.
     */
    @Override
    public void showProgress(final boolean show) {
        if (refresh != null) {
            refresh.setVisible(!show);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(show);
                }
            });
        }
        if (!show){
            updateView();
        }
    }

    @Override
    public void showProgressDialog(boolean visible) {
        // Once the screen is gone there is no dialog; a task result may still arrive then.
        if (getProgressDialog() == null) {
            return;
        }
        if (visible) {
            getProgressDialog().show();
        } else {
            getProgressDialog().dismiss();
        }
    }

    /**
     * Ignores Store updates for other payment ids.
     */
    private class LocalStoreListener implements UpdateItemListener {

        @Override
        public void onUpdateItem(long id) {
            if (paymentViewController.getPaymentId() == id) {
                updateView();
            }
        }
    }

    private class PrintCheckListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            paymentViewController.print();
        }
    }

    private class RepeatPaymentListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            paymentViewController.repeatPayment();
        }
    }
}
