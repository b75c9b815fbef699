/*
 * Shows the current point's balance in a pull-to-refresh layout with a refresh menu action. The
 * fragment owns a BalanceController created in onCreateView, and both the swipe gesture and the
 * refresh item call updateBalance. The controller hands the loaded Balance back through
 * setBalanceResult, while showProgress keeps the swipe spinner and the refresh item in opposite
 * states. Amounts arrive in hundredths and are formatted through the number_currency_sum_format
 * string.
 */
package ru.torteza.pay.gui.balance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;

import javax.inject.Inject;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.PointParams;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Balance;

public class BalanceFragment extends BaseFragment implements IBalanceView {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView twRest;
    private TextView twOverdraft;
    private TextView twAvail;
    private TextView twId;
    private TextView twName;
    private TextView twStatus;
    private MenuItem miRefresh;

    private BalanceController controller;

	@Inject
    PointParams pointParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Injection has to happen here, before setBalanceResult reads pointParams.
		BaseApplication.getComponentManager().inject(this);

        View newView = inflater.inflate(R.layout.fargment_balance, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout)newView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);
        mSwipeRefreshLayout.setOnRefreshListener(new LocalPtrListener(BalanceFragment.this));

        // A failure in this block is only logged, which can leave the text fields or the
        // controller unset; the inflated view is returned either way.
        try {
            twRest = (TextView)mSwipeRefreshLayout.findViewById(R.id.balance_rest);
            twOverdraft = (TextView)mSwipeRefreshLayout.findViewById(R.id.balance_overdraft);
            twAvail = (TextView)mSwipeRefreshLayout.findViewById(R.id.balance_available);
            twId = (TextView)mSwipeRefreshLayout.findViewById(R.id.balance_legal_id);
            twName = (TextView)mSwipeRefreshLayout.findViewById(R.id.balance_legal_name);
            twStatus = (TextView)mSwipeRefreshLayout.findViewById(R.id.balance_status);

            // Reapplies the saved progress flag, if there is saved state, before the controller is
            // created.
            if (savedInstanceState!=null) showProgress(savedInstanceState.getBoolean("showProgressState"));

            // The saved state is passed on to the loader callback inside the controller; on first
            // creation it is null.
            controller = new BalanceController(savedInstanceState,this);

        } catch (Exception e) {
            Logger.e("Error on create view",e);
        }
        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.balance_title);
        initBaseMenu(true,getString(R.string.balance_title), null, null);
    }

    /**
     * A null balance leaves the amount and legal fields as they were, but the status line is
     * refreshed from pointParams in every case.
     */
    public void setBalanceResult(Balance balance) {
        if (balance!=null) {
            twId.setText(String.valueOf(balance.getLegalId()));
            twName.setText(balance.getLegalName());
            twRest.setText(format(R.string.number_currency_sum_format,balance.getBalance()));
            // Available equals balance plus overdraft, still in hundredths: a balance of 5000 and
            // an overdraft of 2000 give 7000, which format shows as 70.
            twAvail.setText(format(R.string.number_currency_sum_format,balance.getBalance()+balance.getOverdraft()));
            twOverdraft.setText(format(R.string.number_currency_sum_format,balance.getOverdraft()));
        }
        // An exceeded limit takes precedence over the notify warning; with neither flag set, the
        // status text is cleared.
        if (pointParams.isLimitExceed()) {
            twStatus.setText(R.string.entry_balance_lock);
        } else
        if (pointParams.isLimitNotify()) {
            twStatus.setText(R.string.entry_balance_warning);
        } else twStatus.setText("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.balance, menu);
        // Kept so showProgress can hide the refresh action while loading; it stays null until the
        // options menu is created.
        miRefresh = menu.findItem(R.id.action_refresh_balance);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else
        if (item.getItemId()==R.id.action_refresh_balance) {
            // Обновление баланса конкретной точки
            controller.updateBalance();
        }
        // Super is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Divides the sum by 100 as a double before formatting, so 12345 reaches the pattern as
     * 123.45.
     */
    private String format(int resId, long sum) {
        return MessageFormat.format(getString(resId),(double)sum/100);
    }

    /**
     * Swipe listener that holds the fragment only weakly and skips the reload once the fragment
     * has been collected.
     */
    private class LocalPtrListener implements SwipeRefreshLayout.OnRefreshListener {

        private WeakReference<Fragment> weakFragment;

        private LocalPtrListener(Fragment fragment) {
            this.weakFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void onRefresh() {
            Fragment fragment =  weakFragment.get();
            if (fragment!=null) {
                // Обновление данных об организации
               controller.updateBalance();
            };
        }

    }

    @Override
    public void showProgress(final boolean progress) {
        // The spinner change is posted to the layout's message queue rather than applied directly;
        // before the layout exists, only the menu item is touched.
        super.showProgress(progress);
        if (getActivity().getApplication()!=null) {
            if (mSwipeRefreshLayout!=null) {
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(progress);
                    }
                });
            }
        }
        // While loading, the refresh item is hidden so a second load cannot be started from the
        // menu; it comes back when progress is false.
        if (miRefresh!=null) {
            miRefresh.setVisible(!progress);
        }
    }

}
