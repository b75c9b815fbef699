/*
 * RecyclerView adapter that inflates the collections row layout and wraps each row in a
 * CollectionHolder. It keeps the list reference it was given and reads it on every bind, and
 * passes the same format patterns and click listener to every holder it creates.
 */
package ru.torteza.pay.gui.mon.collections;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;

import slat.model.MoneyCollection;

@SuppressWarnings("unchecked")
public class CollectionListAdapterV2 extends RecyclerView.Adapter<IListHolder>{

    private List<MoneyCollection> list;
    private IHolderClickListener listener;
    private String sumFormat;
    private String dateFormat;

    public CollectionListAdapterV2(List<MoneyCollection> list, String sumFormat, String dateFormat,
                                   IHolderClickListener listener) {
        this.list = list;
        this.sumFormat = sumFormat;
        this.dateFormat = dateFormat;
        this.listener = listener;
    }

    @Override
    public IListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while still
        // applying the parent's layout parameters.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.collections_item, viewGroup, false);
        return new CollectionHolder(v, sumFormat, dateFormat, listener);
    }

    @Override
    public void onBindViewHolder(IListHolder holder, int position) {
        // The position indexes straight into the stored list, so the list must not shrink without
        // the adapter being replaced.
        holder.fill(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
