/*
 * Section header row for the report list: the constructor finds the header `TextView` and `fill`
 * writes the item's value into it.
 */
package ru.torteza.pay.gui.mon.reports.transactions.items;

import android.view.View;
import android.widget.TextView;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;

public class SectionListItem extends IListHolder<UniversalListItem>{

    TextView header;

    public SectionListItem(View view) {
        super(view);
        header = (TextView) view.findViewById(R.id.section);
    }

    @Override
    public void fill(UniversalListItem view) {
        header.setText(view.getValue());
    }
}
