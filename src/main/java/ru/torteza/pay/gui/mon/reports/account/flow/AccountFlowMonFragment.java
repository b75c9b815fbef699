/*
 * Shows the account flow report as a list. Creating the view inflates the layout, sets the title
 * and hands the fragment arguments to an AccountFlowController, which calls back through
 * IAccountFlowView. showProgress toggles the activity's progress dialog, updateView adjusts the
 * total row and binds the rows to a RecyclerView, and errorView hides the content block. Tapping a
 * row opens a detail dialog for that result.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.AccountFlowResult;

public class AccountFlowMonFragment extends BaseFragment implements IAccountFlowView {

    private static final String REPORT_LIST = "account-flow-list";

    View newView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_account_flow_report, container, false);
        setInflater(inflater);
        initBaseMenu(false, getString(R.string.reports_account_flow), null, null);
        // The arguments are those that AccountFlowReportFilterController.startReport stores under
        // "search-response".
        new AccountFlowController(this).startSearchTask(getArguments());
        return newView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Up navigation goes back, and the event still reaches the superclass below.
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateView(List<AccountFlowResult> items) {

        if (!items.isEmpty()) {

            // Holds the position of the first row whose legal equals AccountFlowResult.TOTAL, or
            // -1 when there is none; the break means later matches are ignored.
            int totalResultIndex = -1;

            for (int i = 0; i < items.size(); i++) {
                if (AccountFlowResult.TOTAL.equals(items.get(i).getLegal())) {
                    totalResultIndex = i;
                    break;
                }
            }


            if (totalResultIndex != -1) {
                // With one data row plus the total, e.g. [A, TOTAL], the total is removed and A is
                // shown alone. With more rows, e.g. [A, B, TOTAL], the total row is kept and its
                // legal becomes the localized total label. Both cases change the caller's list in
                // place.
                if (items.size() == 2) {
                    items.remove(totalResultIndex);
                } else {
                    AccountFlowResult accountFlowResult = items.get(totalResultIndex);
                    accountFlowResult.setLegal(getString(R.string.total));
                }
            }

            // A new layout manager and adapter are set on every call, so each result replaces the
            // whole list.
            RecyclerView paymentsListView = (RecyclerView) newView.findViewById(R.id.account_flow_list_view);
            LinearLayoutManager llm = new LinearLayoutManager(getBaseFragmentActivity());
            paymentsListView.setLayoutManager(llm);
            AccountFlowListAdapterV2 adapter = new AccountFlowListAdapterV2(items, new LocalHolderClick());
            paymentsListView.setAdapter(adapter);
        } else {
            errorView();
        }
    }

    @Override
    public void showProgress(boolean progress) {
        if (progress) {
            getBaseFragmentActivity().getProgressDialog().show();
        } else {
            getBaseFragmentActivity().getProgressDialog().dismiss();
        }
    }

    @Override
    public void errorView() {
        newView.findViewById(R.id.account_flow_content).setVisibility(View.GONE);
    }

    private class LocalHolderClick implements IHolderClickListener<AccountFlowResult> {

        @Override
        public void onClick(AccountFlowResult object) {
            DialogHelper.showAccountFlowInfoDialog(getBaseFragmentActivity(), object);
        }
    }

}
