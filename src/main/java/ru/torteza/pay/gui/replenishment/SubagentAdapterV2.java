/*
 * Shows a filtered, name-sorted set of subagents in a RecyclerView. The constructor sorts the
 * caller's list in place, ignoring case. It then copies into a fresh list only the entries whose
 * name contains the search text. Each row is inflated into a SubagentHolder, which fills itself
 * from the matching item and reports taps to the given listener.
 */
package ru.torteza.pay.gui.replenishment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;

import slat.model.Subagent;

public class SubagentAdapterV2 extends RecyclerView.Adapter<IListHolder> {

    private List<Subagent> listSubagents;
    private BaseFragmentActivity activity;
    private IHolderClickListener listener;

    public SubagentAdapterV2(List<Subagent> list, BaseFragmentActivity activity, String seachParam, IHolderClickListener listener) {
        listSubagents = list;
        this.activity = activity;
        this.listener = listener;
        // This sorts the caller's list itself, so the caller also sees the new order. Every entry
        // needs a non-null name, because toLowerCase is called on each one.
        Collections.sort(list, new Comparator<Subagent>() {
            @Override
            public int compare(Subagent lhs, Subagent rhs) {
                return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
            }
        });
        // This replaces the reference set above, so rows come only from the filtered copy. An
        // empty search text matches every name. For example, the search "ab" keeps "Cab" and drops
        // "Dog".
        listSubagents = new LinkedList<>();
        for (Subagent subagent : list) {
            if (subagent.getName().toLowerCase().contains(seachParam.toLowerCase()))
                listSubagents.add(subagent);
        }
    }

    @Override
    public IListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_subagent, parent, false);
        // The same currency format string is passed as both the balance pattern and the overdraft
        // pattern.
        return new SubagentHolder(v, activity.getString(R.string.number_currency_sum_format), activity.getString(R.string.number_currency_sum_format),listener);
    }

    @Override
    public void onBindViewHolder(IListHolder holder, int position) {
        holder.fill(listSubagents.get(position));
    }

    @Override
    public int getItemCount() {
        return listSubagents.size();
    }
}
