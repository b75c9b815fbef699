/*
 * Binds one Transfer to a list row: a name, the sum formatted from hundredths, and a type label.
 * Row clicks are forwarded to the listener together with the bound transfer.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;

import slat.model.Transfer;

public class TransferHolder extends IListHolder<Transfer> {
    private int direction;
    private TextView name, sum, type;
    private String transferDetailFormat;
    private String[] types;
    private IHolderClickListener listener;

    public TransferHolder(
            View convertView,
            String transferDetailFormat,
            IHolderClickListener listener,
            int direction,
            String[] types) {
        super(convertView);
        this.name = (TextView) convertView.findViewById(R.id.transfer_name);
        this.sum = (TextView) convertView.findViewById(R.id.transfer_sum);
        this.type = (TextView) convertView.findViewById(R.id.transfer_type);
        this.transferDetailFormat = transferDetailFormat;
        this.listener = listener;
        this.direction = direction;
        this.types = types;
    }

    @Override
    public void fill(final Transfer transfer) {
        // Direction 2 shows the supplier name; any other direction shows the transfer's own name.
        if (direction == 2) {
            this.name.setText(transfer.getSupplierName());
        } else {
            this.name.setText(transfer.getName());
        }
        // The integer sum is scaled to a double before formatting, e.g. 12345 becomes 123.45.
        this.sum.setText(MessageFormat.format(transferDetailFormat, transfer.getTransferSum() * 1.0 / 100));
        // Types are numbered from 1, so type 2 reads types[1]; a type of 0 or past the array
        // length would throw.
        this.type.setText(""+types[transfer.getType()-1]);
        // A new click listener is set on each fill, so a recycled row reports the transfer it
        // currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(transfer);
            }
        });
    }
}
