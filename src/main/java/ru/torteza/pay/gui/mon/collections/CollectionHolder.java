/*
 * Binds one MoneyCollection to a list row: the constructor looks up the row's text views once, and
 * fill writes the point name, formatted time, person and both sums, then routes row taps to the
 * shared click listener. The format patterns come from the caller, so the same holder renders both
 * cash and coin lists.
 */
package ru.torteza.pay.gui.mon.collections;

import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;

import slat.model.MoneyCollection;

public class CollectionHolder extends IListHolder<MoneyCollection> {

    private IHolderClickListener listener;
    private TextView name;
    private TextView date;
    private TextView person;
    private TextView sum;
    private TextView calcSum;
    private String dateFormat;
    private String sumFormat;

   public CollectionHolder(View itemView, String sumFormat, String dateFormat, IHolderClickListener listener) {
        super(itemView);
        this.dateFormat = dateFormat;
        this.sumFormat = sumFormat;
        this.listener = listener;
        name = (TextView) itemView.findViewById(R.id.collections_item_name);
        date = (TextView) itemView.findViewById(R.id.collections_item_date);
        person = (TextView) itemView.findViewById(R.id.collections_item_person);
        sum = (TextView) itemView.findViewById(R.id.collections_item_sum);
        calcSum = (TextView) itemView.findViewById(R.id.collections_item_calc_sum);
    }

    @Override
    public void fill(final MoneyCollection mc){
        name.setText(mc.getPointName());
        date.setText(MessageFormat.format(dateFormat, mc.getTime()));
        person.setText(mc.getPersonName());
        sum.setText(MessageFormat.format(sumFormat, mc.getSum()*1.0/100));
        calcSum.setText(MessageFormat.format(sumFormat, mc.getCalcSum()*1.0/100));
        // The listener is replaced on every fill, so a recycled row always reports the item it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(mc);
            }
        });
    }
}
