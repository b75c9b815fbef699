/*
 * Feeds a RecyclerView with transfers, latest operation time first. The constructor sorts the
 * given list in place and keeps that same list, so the caller's list is reordered too. Each new
 * row holder gets the currency format string, the type labels, the direction and the shared click
 * listener. Binding just calls fill with the transfer at that position.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;

import slat.model.Transfer;

public class TransfersAdapterV2 extends RecyclerView.Adapter<IListHolder> {
    private BaseFragmentActivity context;
    private int direction;
    private List<Transfer> transfers;
    private IHolderClickListener listener;


    public TransfersAdapterV2(
            List<Transfer> transfers,
            BaseFragmentActivity context,
            int direction,
            IHolderClickListener listener
    ) {
        this.context = context;
        this.direction = direction;
        this.listener = listener;
        // Sorts descending by timeOperation: times 100, 300, 200 end up as 300, 200, 100.
        // Comparing the longs instead of subtracting them avoids overflow, and equal times give 0.
        Collections.sort(transfers, new Comparator<Transfer>() {
            @Override
            public int compare(Transfer lhs, Transfer rhs) {
                return rhs.getTimeOperation() > lhs.getTimeOperation() ? 1 : (rhs.getTimeOperation() < lhs.getTimeOperation()) ? -1 : 0;
            }
        });

        this.transfers = transfers;
    }
    @Override
    public IListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_transfer,parent,false);

        return new TransferHolder(v,
                context.getString(R.string.number_currency_sum_format),
                listener,
                direction,
                context.getResources().getStringArray(R.array.transfers_types));
    }

    @Override
    public void onBindViewHolder(IListHolder holder, int position) {
        holder.fill(transfers.get(position));
    }

    @Override
    public int getItemCount() {
        return transfers.size();
    }


}
