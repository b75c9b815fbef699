/*
 * Binds one AccountFlowResult to a list row. The legal date is reformatted for display, and the
 * opening and closing totals and the movement amounts are each formatted with Utils.formatSum.
 * Outgoing movements get a "-" prefix, incoming ones a "+", and the totals none. A click on the
 * row passes the bound item to the IHolderClickListener that the adapter supplied.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.mon.reports.Utils;

import slat.model.AccountFlowResult;

public class AccountFlowHolder extends IListHolder<AccountFlowResult> {

    /**
     * SOURCE_FORMATTER parses the item's legal date as year-month-day text; DEST_FORMATTER prints
     * it in the default locale's date style.
     */
    private final SimpleDateFormat SOURCE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");
    private final DateFormat DEST_FORMATTER = SimpleDateFormat.getDateInstance();

    private IHolderClickListener listener;


    private TextView tvDate;

    private TextView tvBegin;
    private TextView tvEnd;

    private TextView tvOperWriteOff;
    private TextView tvOperReturn;

    private TextView tvOverOut;
    private TextView tvOverBack;
    private TextView tvPremiumIn;
    private TextView tvPremiumOut;
    private TextView tvCashBoxIn;
    private TextView tvCashBoxOut;

    public AccountFlowHolder(View itemView, final IHolderClickListener listener) {
        super(itemView);
        this.listener = listener;
        tvDate = (TextView) itemView.findViewById(R.id.account_flow_item_date);

        tvBegin = (TextView) itemView.findViewById(R.id.account_flow_begin);
        tvEnd = (TextView) itemView.findViewById(R.id.account_flow_end);

        tvOperWriteOff = (TextView) itemView.findViewById(R.id.account_flow_operation_write_off);
        tvOperReturn = (TextView) itemView.findViewById(R.id.account_flow_operation_back);

        tvOverOut = (TextView) itemView.findViewById(R.id.account_flow_overdraft_out);
        tvOverBack = (TextView) itemView.findViewById(R.id.account_flow_overdraft_back);
        tvPremiumIn = (TextView) itemView.findViewById(R.id.account_flow_premium_in);
        tvPremiumOut = (TextView) itemView.findViewById(R.id.account_flow_premium_out);
        tvCashBoxIn = (TextView) itemView.findViewById(R.id.account_flow_сashbox_in);
        tvCashBoxOut = (TextView) itemView.findViewById(R.id.account_flow_сashbox_out);
    }

    @Override
    public void fill(final AccountFlowResult item) {
        // A null item changes nothing, so a recycled row keeps the text and click handler of the
        // item it showed before.
        if (item != null) {
            // A null date leaves tvDate unchanged; text that fails to parse is shown as it is.
            if (item.getLegal() != null) {
                try {
                    String date = DEST_FORMATTER.format(SOURCE_FORMATTER.parse(item.getLegal()));
                    tvDate.setText(date);
                } catch (ParseException e) {
                    tvDate.setText(item.getLegal());
                }
            }
            tvBegin.setText(Utils.formatSum(item.getTotalStart(), ""));
            tvEnd.setText(Utils.formatSum(item.getTotalEnd(), ""));

            // Write-off, overdraft out, fee out and cash box out get "-"; return, overdraft back,
            // fee in and cash box in get "+".
            tvOperWriteOff.setText(Utils.formatSum(item.getSumWriteoff(), "-"), TextView.BufferType.SPANNABLE);
            tvOperReturn.setText(Utils.formatSum(item.getSumReturn(), "+"), TextView.BufferType.SPANNABLE);

            tvOverOut.setText(Utils.formatSum(item.getTransferOverdraftI(), "-"), TextView.BufferType.SPANNABLE);
            tvOverBack.setText(Utils.formatSum(item.getTransferOverdraftBack(), "+"), TextView.BufferType.SPANNABLE);
            tvPremiumIn.setText(Utils.formatSum(item.getTransferFeeMe(), "+"), TextView.BufferType.SPANNABLE);
            tvPremiumOut.setText(Utils.formatSum(item.getTransferFeeI(), "-"), TextView.BufferType.SPANNABLE);
            tvCashBoxIn.setText(Utils.formatSum(item.getTransferPopolnMe(), "+"), TextView.BufferType.SPANNABLE);
            tvCashBoxOut.setText(Utils.formatSum(item.getTransferPopolnI(), "-"), TextView.BufferType.SPANNABLE);

            // A new click handler is set on each bind, so a click always reports the item the row
            // shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(item);
                }
            });
        }
    }
}
