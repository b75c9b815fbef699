/*
 * RecyclerView adapter for dealer fee rows. Each row inflates the dealer fee item layout into a
 * DealerFeeHolder that shares the one click listener, and binding asks the holder to fill itself
 * from the item at that position.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IHolderClickListener;

import slat.model.DealerFeeResult;

public class DealerFeeAdapter extends RecyclerView.Adapter<DealerFeeHolder> {

    private List<DealerFeeResult> listItems;
    private IHolderClickListener listener;

    public DealerFeeAdapter(List<DealerFeeResult> listItems, IHolderClickListener listener) {
        this.listItems = listItems;
        this.listener = listener;
    }

    @Override
    public DealerFeeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_dealer_fee_item, viewGroup, false);

        return new DealerFeeHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(DealerFeeHolder holder, int position) {
        holder.fill(listItems.get(position));
    }

    @Override
    public int getItemCount() {
        // The size is read from the list held by reference, so changes to that list show only
        // after the adapter is notified.
        return listItems.size();
    }
}
