/*
 * Row holder for the total-cash line of the monitoring list: it finds the monitoring_totalcash
 * TextView once and, on each fill, writes the item's value into it.
 */
package ru.torteza.pay.gui.mon.monitoring.items;

import android.view.View;
import android.widget.TextView;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;

public class TotalCashListItem extends IListHolder<UniversalListItem> {

    TextView header;

    public TotalCashListItem(View view){
        super(view);
        header = (TextView) view.findViewById(R.id.monitoring_totalcash);
    }

    @Override
    public void fill(UniversalListItem view) {
        header.setText(view.getValue());
    }


}
