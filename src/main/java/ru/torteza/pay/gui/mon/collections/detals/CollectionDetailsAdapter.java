/*
 * Renders each MoneyCollectionItem as one row showing its nominal, its count and the total sum for
 * that nominal. Rows are recycled, and the three text views of each row are cached in a Holder
 * stored as the row's tag, so findViewById runs only once per inflated row.
 */
package ru.torteza.pay.gui.mon.collections.detals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.List;

import ru.torteza.pay.R;

import slat.model.MoneyCollectionItem;

public class CollectionDetailsAdapter extends BaseAdapter {

    private List<MoneyCollectionItem> list;

    private LayoutInflater inflater;

    private String sumFormat;

    /**
     * Reads the inflater from the fragment, so the fragment must call setInflater before building
     * this adapter; CollectionDetailsFragment does that in onCreateView.
     */
    public CollectionDetailsAdapter(CollectionDetailsFragment activity, List<MoneyCollectionItem> list) {
        this.list = list;
        inflater = activity.getInflater();
        sumFormat = activity.getString(R.string.number_currency_sum_format);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collection_detail_item, null);
        }

        // A recycled row already carries its Holder, so the view lookups below are skipped for it.
        Holder holder = (Holder) convertView.getTag();
        if (holder == null) {
            holder = new Holder();
            holder.nominal = (TextView) convertView.findViewById(R.id.collection_detail_nominal);
            holder.count = (TextView) convertView.findViewById(R.id.collection_detail_count);
            holder.sum = (TextView) convertView.findViewById(R.id.collection_detail_sum);
            convertView.setTag(holder);
        }

        MoneyCollectionItem mci = list.get(position);

        // The nominal is stored in hundredths and divided by 100 for display; for example, a
        // nominal of 5000 is formatted as 50.0 with the currency format.
        holder.nominal.setText(MessageFormat.format(sumFormat, 1.0 * mci.getNominal() / 100));
        holder.count.setText(Integer.toString(mci.getCount()));
        // The total is nominal times count in hundredths, then divided by 100; for example, 5000 ×
        // 3 = 15000 becomes 150.0.
        holder.sum.setText(MessageFormat.format(sumFormat, mci.getNominal() * mci.getCount() * 1.0 / 100));

        return convertView;
    }

    private static class Holder {

        private TextView nominal;

        private TextView count;

        private TextView sum;
    }
}
