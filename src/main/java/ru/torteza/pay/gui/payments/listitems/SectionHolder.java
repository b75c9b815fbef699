/*
 * Binds a section header row. The constructor finds the header text view, and fill shows the
 * item's value in it without casting the wrapped item.
 */
package ru.torteza.pay.gui.payments.listitems;

import android.view.View;
import android.widget.TextView;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;

public class SectionHolder extends IListHolder<UniversalListItem> {
	
	private TextView header;

	public SectionHolder(View itemView) {
		super(itemView);
		header = (TextView) itemView.findViewById(R.id.payment_list_item_header);
	}

	@Override
	public void fill(UniversalListItem ui) {
		header.setText(ui.getValue());
	}
}
