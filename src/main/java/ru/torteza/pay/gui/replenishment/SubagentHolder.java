/*
 * Binds one subagent to a list row. It shows the name, plus the balance and overdraft divided by
 * 100 and formatted with the MessageFormat patterns supplied by the adapter. A tap anywhere on the
 * row is passed to the click listener together with that subagent.
 */
package ru.torteza.pay.gui.replenishment;

import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;

import slat.model.Subagent;

public class SubagentHolder extends IListHolder<Subagent> {
    private TextView subagentItemName;
    private TextView subagentItemBalance;
    private TextView subagentItemOverdraft;
    private String balanceFormate;
    private String overdraftFormate;

    private IHolderClickListener listener;

    public SubagentHolder(View convertView, String balanceFormate, String overdraftFormate, IHolderClickListener listener) {
        super(convertView);
        subagentItemName = (TextView) convertView.findViewById(R.id.subagent_item_name);
        subagentItemBalance = (TextView) convertView.findViewById(R.id.subagent_item_balance);
        subagentItemOverdraft = (TextView) convertView.findViewById(R.id.subagent_item_overdraft);
        this.balanceFormate = balanceFormate;
        this.overdraftFormate = overdraftFormate;
        this.listener = listener;
    }

    @Override
    public void fill(final Subagent subagent) {
        subagentItemName.setText(subagent.getName());
        // Multiplying by 1.0 forces floating-point division before formatting, so a stored 12345
        // is shown as 123.45.
        subagentItemBalance.setText(MessageFormat.format(balanceFormate, subagent.getBalance() * 1.0 / 100));
        subagentItemOverdraft.setText(MessageFormat.format(overdraftFormate, subagent.getOverdraft() * 1.0 / 100));
        // The click handler is replaced on every fill, so a recycled row always reports the
        // subagent it currently displays.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(subagent);
            }
        });
    }
}
