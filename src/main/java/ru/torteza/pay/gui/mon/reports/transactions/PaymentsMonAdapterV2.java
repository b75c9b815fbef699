/*
 * Turns a list of payments into RecyclerView rows, putting a date header row before each run of
 * payments created on the same calendar day. The constructor builds the whole flat row list once.
 * getItemViewType reports each row's type, and onCreateViewHolder inflates a section layout for
 * type 1 and a payment row for any other type. onBindViewHolder passes the row at that position to
 * the holder's fill. The activity supplies the header and label strings, and the click listener
 * goes into every payment holder.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;
import ru.torteza.pay.gui.mon.reports.transactions.items.PaymentListItem;
import ru.torteza.pay.gui.mon.reports.transactions.items.SectionListItem;

public class PaymentsMonAdapterV2 extends RecyclerView.Adapter<IListHolder> {
    /**
     * Header rows and payment rows mixed in display order, so RecyclerView position i is index i
     * here.
     */
    private List<UniversalListItem> listItems;
    private BaseFragmentActivity activity;
    private IHolderClickListener listener;

    public PaymentsMonAdapterV2(BaseFragmentActivity activity, IHolderClickListener listener, List<PayItem> data) {
        this.activity = activity;
        this.listener = listener;
        String headerFormat = activity.getString(R.string.payments_list_section_date);
        listItems = new LinkedList<>();
        // Перед первым платежом и при смене дня добавляется заголовок секции (тип 1)
        for (int i = 0; i < data.size(); i++) {
            PayItem pi = data.get(i);
            // Each payment is compared only with the one before it, so headers follow adjacency:
            // created days 5th, 5th, 4th give header, payment, payment, header, payment, and a day
            // that reappears later gets another header.
            if ((i == 0) || (!isOneDate(pi, data.get(i - 1)))) {
                // The header text is the localized pattern with the payment's creation Date as
                // argument {0}.
                listItems.add(new UniversalListItem(MessageFormat.format(headerFormat, pi.getCreated()), 1));
            }
            listItems.add(new UniversalListItem(pi));
        }
    }

    @Override
    public IListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        IListHolder<UniversalListItem> holder;
        // Type 1 is the header type set in the constructor; any other type is inflated as a
        // payment row with the created and sum labels.
        if (viewType == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_monitoring_section, viewGroup, false);
            holder = new SectionListItem(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_search_payments_item, viewGroup, false);
            holder = new PaymentListItem(v, activity.getString(R.string.payments_list_created), activity.getString(R.string.payments_list_sum), listener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(IListHolder holder, int position) {
        holder.fill(listItems.get(position));
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return listItems.get(position).getType();
    }

    /**
     * Checks for the same calendar day in the device's default time zone by comparing year, month
     * and day of month. For example, 00:10 and 23:50 on one day match, while 23:50 and 00:10 on
     * the next day do not.
     */
    private boolean isOneDate(PayItem pi1, PayItem pi2) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(pi1.getCreated());
        int y1 = calendar.get(Calendar.YEAR);
        int m1 = calendar.get(Calendar.MONTH);
        int d1 = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTime(pi2.getCreated());
        int y2 = calendar.get(Calendar.YEAR);
        int m2 = calendar.get(Calendar.MONTH);
        int d2 = calendar.get(Calendar.DAY_OF_MONTH);
        return (y1 == y2) && (m1 == m2) && (d1 == d2);
    }
}
