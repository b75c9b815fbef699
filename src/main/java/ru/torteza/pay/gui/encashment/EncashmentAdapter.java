/*
 * Binds a list of EncashmentItem records to RecyclerView rows. Each row inflates encashment_item
 * and shows the date, the collected amount and the amount left behind. Both amounts are stored as
 * hundredths and shown divided by 100. The list and context come from the constructor and are read
 * on every bind; a null list gives zero rows.
 */
package ru.torteza.pay.gui.encashment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.List;

import ru.torteza.pay.R;

public class EncashmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EncashmentItem> listItems;
    private Context context;

    public EncashmentAdapter(List<EncashmentItem> data, Context context) {
        this.listItems = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EncashmentViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.encashment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are filled only when the list has entries. getItemCount already reports zero for a
        // null list, so this check only protects the cast and the lookup.
        if (listItems != null && listItems.size() > 0)
            initEncashmentViewHolder((EncashmentViewHolder) holder, position);
    }

    private void initEncashmentViewHolder(EncashmentViewHolder holder, int position) {
        // по позиции получаем инкассацию
        EncashmentItem item = listItems.get(position);
        // рисуем её на экране
        if (item != null && context != null) {
            holder.date.setText(MessageFormat.format(context.getString(R.string.encashment_created), item.getDate()));
            // Amounts are stored as whole hundredths, and multiplying by 1.0 forces floating-point
            // division, so 12345 becomes 123.45 before MessageFormat applies the encashment_sum
            // pattern.
            holder.amount.setText(MessageFormat.format(context.getString(R.string.encashment_sum), item.getAmount() * 1.0 / 100.0));
            holder.rest.setText(MessageFormat.format(context.getString(R.string.encashment_sum), item.getRest() * 1.0 / 100.0));
        }
    }

    @Override
    public int getItemCount() {
        return (listItems != null) ? listItems.size() : 0;
    }

    /**
     * Holds the three TextViews of a row. They are looked up once per inflated view, so binding
     * doesn't search the layout again.
     */
    private class EncashmentViewHolder extends RecyclerView.ViewHolder {
        private TextView date;
        private TextView amount;
        private TextView rest;

        public EncashmentViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.encashment_date);
            amount = (TextView) itemView.findViewById(R.id.encashment_amount);
            rest = (TextView) itemView.findViewById(R.id.encashment_rest);
        }

    }

}
