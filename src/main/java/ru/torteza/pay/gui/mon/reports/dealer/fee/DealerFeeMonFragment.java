/*
 * Shows the dealer fee report as a list. Creating the view starts DealerFeeController with the
 * fragment arguments, and the controller calls showProgress, updateView or errorView as the load
 * proceeds. updateView adjusts the total row and binds the rows to a RecyclerView, errorView hides
 * the content block, and tapping a row opens a detail dialog for that result.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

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

import slat.model.DealerFeeResult;

public class DealerFeeMonFragment extends BaseFragment implements IDealerFeeView {

    private static final String REPORT_LIST = "dealer-fee-list";

    View newView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_dealer_fee_report, container, false);
        setInflater(inflater);
        // The load starts as soon as the view is built; the controller skips its callbacks if the
        // fragment is no longer added.
        new DealerFeeController(this).startSearchTask(getArguments());
        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu and title are set again on every resume, so they come back after returning from
        // another screen.
        initBaseMenu(false, getString(R.string.reports_dealer_fee), null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateView(List<DealerFeeResult> items) {

        if (!items.isEmpty()) {

            int totalResultIndex = -1;

            for (int i = 0; i < items.size(); i++) {
                // The total row is recognised by the literal service "total", and only the first
                // match is used.
                if ("total".equals(items.get(i).getService())) {
                    totalResultIndex = i;
                    break;
                }
            }


            if (totalResultIndex != -1) {
                // One data row plus the total, e.g. [A, total], drops the total row. Longer lists
                // keep that row and relabel it with the localized total string. The list from the
                // controller is changed in place.
                if (items.size() == 2) {
                    items.remove(totalResultIndex);
                } else {
                    DealerFeeResult accountFlowResult = items.get(totalResultIndex);
                    accountFlowResult.setService(getString(R.string.total));
                }
            }

            // A new layout manager and adapter are set on each call, replacing any earlier list.
            RecyclerView paymentsListView = (RecyclerView) newView.findViewById(R.id.account_dealer_fee_view);
            LinearLayoutManager llm = new LinearLayoutManager(getBaseFragmentActivity());
            paymentsListView.setLayoutManager(llm);
            DealerFeeAdapter adapter = new DealerFeeAdapter(items, new LocalHolderClick());
            paymentsListView.setAdapter(adapter);

        } else {
            errorView();
        }
    }

    @Override
    public void errorView() {
        newView.findViewById(R.id.account_dealer_content).setVisibility(View.GONE);
    }

    @Override
    public void showProgress(boolean progress) {
        if (progress) {
            getBaseFragmentActivity().getProgressDialog().show();
        } else {
            getBaseFragmentActivity().getProgressDialog().dismiss();
        }
    }

    private class LocalHolderClick implements IHolderClickListener<DealerFeeResult> {

        @Override
        public void onClick(DealerFeeResult object) {
            DialogHelper.showDealerFeeInfoDialog(getBaseFragmentActivity(), object);
        }
    }

}
