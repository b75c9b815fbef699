/*
 * Binds one payment record into a report list row. The constructor looks up the row's child views
 * once and keeps the caller's format patterns and click listener. Each `fill` call casts the
 * wrapped item to `PayItem`, picks a status bullet and writes the account, point, date and four
 * sums. It then attaches a click handler that hands that same `PayItem` to the listener. Sums are
 * stored as integer hundredths and divided by 100 before they are passed to the `MessageFormat`
 * patterns.
 */
package ru.torteza.pay.gui.mon.reports.transactions.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;

public class PaymentListItem extends IListHolder<UniversalListItem> {

    /**
     * The icon view is optional in the layout: `fill` skips the bullet when it is null, while the
     * text views are used without a null check.
     */
    private ImageView iv;

    private TextView number;
    private TextView date;
    private TextView sumIn;
    private TextView sumOut;
    private TextView sumComm;
    private TextView sumCash;
    private TextView service;
    private TextView point;
    /**
     * Both patterns are `MessageFormat` patterns that receive a single argument at index 0.
     */
    private String dateFormat;
    private String sumFormat;
    private IHolderClickListener listener;

    public PaymentListItem(View view, String dateFormat, String sumFormat, IHolderClickListener listener) {
        super(view);
        this.dateFormat = dateFormat;
        this.sumFormat = sumFormat;
        this.listener = listener;
        iv = (ImageView) view.findViewById(R.id.payment_list_item_icon);
        number = (TextView) view.findViewById(R.id.payment_list_item_number);
        date = (TextView) view.findViewById(R.id.payment_list_item_date);
        sumIn = (TextView) view.findViewById(R.id.payment_list_item_sum_in);
        sumOut = (TextView) view.findViewById(R.id.payment_list_item_sum_out);
        sumComm = (TextView) view.findViewById(R.id.payment_list_item_sum_comm);
        sumCash = (TextView) view.findViewById(R.id.payment_list_item_sum_cash);
        service = (TextView) view.findViewById(R.id.payment_list_item_service);
        point = (TextView) view.findViewById(R.id.payment_list_item_point);
    }

    @Override
    public void fill(UniversalListItem view) {
        // The wrapped item must be a `PayItem`; any other object makes this cast throw
        // `ClassCastException`.
        final PayItem pi = (PayItem) view.getItem();
        if (iv != null) {
            // The server state picks the bullet. State 0 is split further by the local state:
            // local state 3 gets the delete bullet and any other value the white one. Unmatched
            // server states fall through to the pink bullet.
            if (pi.getSrvState() == 0) {
                if (pi.getLocalState() == 3) {
                    iv.setImageResource(R.drawable.bullet_delete);
                } else {
                    iv.setImageResource(R.drawable.bullet_white);
                }
            } else if (pi.getSrvState() == 10) {
                iv.setImageResource(R.drawable.bullet_black);
            } else if (pi.getSrvState() == 20) {
                iv.setImageResource(R.drawable.bullet_blue);
            } else if (pi.getSrvState() == 40) {
                iv.setImageResource(R.drawable.bullet_orange);
            } else if (pi.getSrvState() == 60) {
                iv.setImageResource(R.drawable.bullet_green);
            } else if (pi.getSrvState() == 80) {
                iv.setImageResource(R.drawable.bullet_red);
            } else {
                /** воткнуть обработку непонятного статуса*/
                iv.setImageResource(R.drawable.bullet_pink);
            }
        }
        number.setText(pi.getAccount());
        // Point text is built as "#" + id + " " + name; for example, id 12 and name "Shop" give
        // "#12 Shop".
        point.setText("#" + pi.getPointId() + " " + pi.getPointName());
        date.setText(MessageFormat.format(dateFormat, pi.getCreated()));
        // The stored integer is turned into units here; for example, 12345 becomes 123.45f before
        // `sumFormat` is applied.
        sumIn.setText(MessageFormat.format(sumFormat, pi.getSumIncome() / 100f));
        sumOut.setText(MessageFormat.format(sumFormat, pi.getSumOutcome() / 100f));
        sumComm.setText(MessageFormat.format(sumFormat, pi.getSumComm() / 100f));
        sumCash.setText(MessageFormat.format(sumFormat, pi.getSumCash() / 100f));
        service.setText(pi.getServiceName());

        // A new click listener is set on every fill, replacing the one from the row's previous
        // binding, so a reused row always reports the `PayItem` it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(pi);
            }
        });
    }
}
