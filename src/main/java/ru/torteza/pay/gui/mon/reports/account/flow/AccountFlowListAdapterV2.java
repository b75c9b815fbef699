/*
 * RecyclerView adapter for a list of AccountFlowResult rows. It inflates layout_account_flow_item
 * for each holder, gives every holder the same click listener, and leaves binding to
 * AccountFlowHolder.fill. The list is kept by reference, so later changes to it appear only after
 * the adapter is notified.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IHolderClickListener;

import slat.model.AccountFlowResult;

public class AccountFlowListAdapterV2 extends RecyclerView.Adapter<AccountFlowHolder> {
    private List<AccountFlowResult> listItems;

    private IHolderClickListener listener;

    public AccountFlowListAdapterV2(List<AccountFlowResult> listItems, IHolderClickListener listener) {
        this.listItems = listItems;
        this.listener = listener;
    }


    @Override
    public AccountFlowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.layout_account_flow_item, viewGroup, false);
        return new AccountFlowHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(AccountFlowHolder holder, int position) {
        // The position comes from RecyclerView and stays within getItemCount.
        holder.fill(listItems.get(position));
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return listItems.size();
    }
}
