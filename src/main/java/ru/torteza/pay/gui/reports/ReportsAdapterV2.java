/*
 * Binds point statistics rows to a RecyclerView, with a leading null slot and, when there is data,
 * a trailing total row computed at bind time. The constructor changes the caller's list by
 * inserting null at index 0. Item count, layout choice and footer position all depend on that
 * slot.
 */
package ru.torteza.pay.gui.reports;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.PointStatisticsEntry;

public class ReportsAdapterV2 extends RecyclerView.Adapter<ReportsHolder> {

    private List<PointStatisticsEntry> listPerort;
    private BaseFragmentActivity context;

    public ReportsAdapterV2(List<PointStatisticsEntry> listPerort, BaseFragmentActivity context) {
        this.listPerort = listPerort;
        // Every later size check assumes this slot, so size 1 means no entries were supplied.
        this.listPerort.add(0, null);
        this.context = context;
    }

    @Override
    public ReportsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // With only the null slot, the single item uses the entry layout; otherwise every row,
        // including the total, uses the table layout.
        if(listPerort.size() == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_reports_entry, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_reports, parent, false);
        }
        return new ReportsHolder(v, context.getString(R.string.reports_sum_format));
    }

    @Override
    public void onBindViewHolder(ReportsHolder holder, int position) {
        // The footer sits one past the list: for three entries the list has size 4, positions 0 to
        // 3 bind list items and position 4 binds the total.
        if(position == listPerort.size()) {
            holder.fill(totalFooter());
        } else {
            holder.fill(listPerort.get(position));
        }
    }

    /**
     * Sums each non-null entry's received, commission, income and count into one row labelled with
     * the total string.
     */
    private PointStatisticsEntry totalFooter() {
        long commission = 0L;
        long received = 0L;
        long income = 0L;
        int numbers = 0;
        for(PointStatisticsEntry pse : listPerort) {
            if(pse != null) {
                commission += pse.getTotalSumCommision();
                received += pse.getTotalSumReceive();
                income += pse.getTotalSumIncome();
                numbers += pse.getCount();
            }
        }
        return  new PointStatisticsEntry(context.getString(R.string.total), numbers, 0, received, commission, income);
    }

    @Override
    public int getItemCount() {
        // Size 1 (only the null slot) gives one item and no footer; any larger size adds one item
        // for the total.
        int footer = listPerort.size() <= 1 && !listPerort.isEmpty() ? 0 : 1;
        return listPerort.size() + footer;
    }
}
