/*
 * Turns a list of payments into RecyclerView rows grouped by calendar day under header rows. The
 * constructor builds the whole row list once from the data it is given. Rows of type 1 are headers
 * bound to SectionHolder, and every other type is bound to PaymentHolder with the click listeners
 * passed in. getItemViewType returns the UniversalListItem type, so onCreateViewHolder picks
 * holders by the same codes.
 */
package ru.torteza.pay.gui.payments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IHolderLongClickListener;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;
import ru.torteza.pay.gui.payments.listitems.PaymentHolder;
import ru.torteza.pay.gui.payments.listitems.SectionHolder;

public class PaymentsAdapter extends RecyclerView.Adapter<IListHolder> {

	private List<UniversalListItem> listItems = new ArrayList<>();
	private String dateFormat;
	private String sumFormat;
	private IHolderClickListener listener;
	private IHolderLongClickListener longListener;
	/**
	 * Reused by isOneDate for every comparison, working in the default time zone.
	 */
	private Calendar calendar = new GregorianCalendar();

	public PaymentsAdapter(List<PayItem> data, BaseFragmentActivity activity,
						   IHolderClickListener listener, IHolderLongClickListener longListener) {
		this.listener = listener;
		this.longListener = longListener;
		dateFormat = activity.getString(R.string.payments_list_created);
		sumFormat = activity.getString(R.string.payments_list_sum);
		String headerFormat = activity.getString(R.string.payments_list_section_date);
		listItems = new LinkedList<>();
		// last payment actually added to the list, used to decide on a new date header
		PayItem previous = null;
		// Payments with zero income are skipped. A header is added whenever a kept payment falls
		// on a different day from the one before it: kept payments on day 1, day 1 and day 2 give
		// rows [header 1, P, P, header 2, P]. Only neighbours are compared, so the input order
		// decides how many headers a day gets.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getSumIncome() == 0)
				continue;
			PayItem pi = data.get(i);
			if (previous == null || !isOneDate(pi, previous)) {
				// type 1 is a date section header
				listItems.add(new UniversalListItem(MessageFormat.format(headerFormat, pi.getCreated()),
						1));
			}
			listItems.add(new UniversalListItem(pi));
			previous = pi;
		}
	}

	@Override
	public IListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v;
		IListHolder holder;
		if (viewType == 1) {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_payments_item_header,
					parent, false);
			holder = new SectionHolder(v);
		}  else {
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_payments_item,
					parent, false);
			holder = new PaymentHolder(v, dateFormat, sumFormat, listener, longListener);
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
	 * id is a row position that counts headers too.
	 */
	public UniversalListItem getItemById(int id) {
		return listItems.get(id);
	}

	/**
	 * Compares year, month and day of month of the two creation times and ignores the time of day.
	 */
	private boolean isOneDate(final PayItem pi1, final PayItem pi2) {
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
