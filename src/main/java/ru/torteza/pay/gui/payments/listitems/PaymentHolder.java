/*
 * Binds one payment row of a list. fill casts the item to a PayItem, picks a bullet icon from its
 * server state and substate, formats the date and sum with the supplied MessageFormat patterns,
 * and attaches click and long-click callbacks that receive the PayItem. The views are looked up
 * once in the constructor and reused on every fill.
 */
package ru.torteza.pay.gui.payments.listitems;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IHolderLongClickListener;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;

public class PaymentHolder extends IListHolder<UniversalListItem> {

	/**
	 * MessageFormat patterns supplied by the creator. The date pattern gets the created value as
	 * argument 0, and the sum pattern gets the amount divided by 100.
	 */
	private String dateFormat;
	private String sumFormat;
	
	private IHolderClickListener listener;
	private IHolderLongClickListener longListener;
	
	private TextView number;
	private TextView date;
	private TextView sum;
	private TextView service;
	private ImageView iv;

	public PaymentHolder(View itemView, String dateFormat, 
			String sumFormat, IHolderClickListener listener,
			IHolderLongClickListener longListener) {
		super(itemView);
		this.dateFormat = dateFormat;
		this.sumFormat = sumFormat;
		this.listener = listener;
		this.longListener = longListener;

		iv = (ImageView) itemView.findViewById(R.id.payment_list_item_icon);
		number = (TextView) itemView.findViewById(R.id.payment_list_item_number);
		date = (TextView) itemView.findViewById(R.id.payment_list_item_date);
		sum = (TextView) itemView.findViewById(R.id.payment_list_item_sum);
		service = (TextView) itemView.findViewById(R.id.payment_list_item_service);
	}

	@Override
	public void fill(UniversalListItem ui) {
		// Assumes every item routed to this holder wraps a PayItem. Any other type fails with a
		// ClassCastException.
		final PayItem pi = (PayItem) ui.getItem();

		// The icon view is optional in the layout, while the four text views are used without a
		// null check.
		if (iv != null) {
			// State 0 uses the delete bullet when the local state is 3 and white otherwise. States
			// 10, 20, 40 and 80 each map to one colour, and 60 depends on the substate. Any other
			// value falls back to pink.
			if (pi.getSrvState() == 0) {
				if (pi.getLocalState() == 3) {
					iv.setImageResource(R.drawable.bullet_delete);
				}else {
					iv.setImageResource(R.drawable.bullet_white);
				}
			}else if (pi.getSrvState() == 10) {
				iv.setImageResource(R.drawable.bullet_black);
			}else if (pi.getSrvState() == 20) {
				iv.setImageResource(R.drawable.bullet_blue);
			}else if (pi.getSrvState() == 40) {
				iv.setImageResource(R.drawable.bullet_yellow);
			}else if (pi.getSrvState() == 60) {
				if (pi.getSrvSubstate() == 5) {
					iv.setImageResource(R.drawable.bullet_yellow);
				} else if (pi.getSrvSubstate() == 6) {
					iv.setImageResource(R.drawable.bullet_delete);
				} else {
					iv.setImageResource(R.drawable.bullet_green);
				}
			}else if (pi.getSrvState() == 80) {
				iv.setImageResource(R.drawable.bullet_red);
			}else {
				iv.setImageResource(R.drawable.bullet_pink);
			}
		}
		
		number.setText(pi.getAccount());
		date.setText(MessageFormat.format(dateFormat, pi.getCreated()));
		// The division is done in float, so for example 12345 becomes 123.45 before the sum
		// pattern formats it.
		sum.setText(MessageFormat.format(sumFormat, pi.getSumIncome() / (float) 100));
		service.setText(pi.getServiceName());

		// A new listener is installed on each fill so the callback captures the current row's
		// PayItem rather than one from an earlier binding.
		if (listener != null) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(pi);
				}
			});
		}
		
		if (longListener != null) {
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					longListener.onLongClick(pi);
					// Returning false reports the long press to the view system as not consumed.
					return false;
				}
			});
		}
	}
}
