/*
 * Fills one dealer fee row: plain values for service, count and turnover, sign-prefixed amounts
 * for commissions and rewards, and a click handler that passes the bound item to the shared
 * listener.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import android.view.View;
import android.widget.TextView;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.mon.reports.Utils;

import slat.model.DealerFeeResult;

public class DealerFeeHolder extends IListHolder<DealerFeeResult> {


    /**
     * Shared click target from the adapter; it is called with the bound item.
     */
    private IHolderClickListener listener;

    TextView tvCount;
    TextView tvService;
    TextView tvSumIn;
    TextView tvSumOut;
    TextView tvComClient;
    TextView tvRewardPs;
    TextView tvCommOffline;
    TextView tvCommOnline;
    TextView tvRewardInside;
    TextView tvRewardTotal;

    public DealerFeeHolder(View convertView, IHolderClickListener listener) {
        super(convertView);
        this.listener = listener;

        tvCount = (TextView)convertView.findViewById(R.id.dealer_fee_item_count);
        tvService = (TextView)convertView.findViewById(R.id.dealer_fee_item_service);
        tvSumIn = (TextView)convertView.findViewById(R.id.dealer_fee_item_cash_in);
        tvSumOut = (TextView)convertView.findViewById(R.id.dealer_fee_item_cash_out);
        tvComClient = (TextView)convertView.findViewById(R.id.dealer_fee_item_comm_client);
        tvRewardPs = (TextView)convertView.findViewById(R.id.dealer_fee_item_reward_ps);
        tvCommOffline = (TextView)convertView.findViewById(R.id.dealer_fee_item_comm_offline);
        tvCommOnline = (TextView)convertView.findViewById(R.id.dealer_fee_item_comm_online);
        tvRewardInside = (TextView)convertView.findViewById(R.id.dealer_fee_item_reward_inside);
        tvRewardTotal = (TextView)convertView.findViewById(R.id.dealer_fee_item_reward_total);

    }

    @Override
    public void fill(final DealerFeeResult item) {
        // A null item leaves the texts and click handler from the previous binding in place.
        if (item != null) {
            tvService.setText(item.getService());
            tvCount.setText(String.valueOf(item.getCnt()));
            tvSumIn.setText(Utils.formatSum(item.getSumIncome(), ""));
            tvSumOut.setText(Utils.formatSum(item.getSumOutcome(), ""));

            long sumComm = item.getSumComm();
            long sumFee = item.getSumFee();
            // Client commission and fee get "+" when non-zero, the two deducted commissions below
            // get "-", and a zero amount gets no sign.
            tvComClient.setText(Utils.formatSum(sumComm, sumComm != 0 ? "+": ""));
            tvRewardPs.setText(Utils.formatSum(sumFee, sumFee != 0 ? "+": ""));

            long sumFeeComm = item.getSumFeeComm();
            long sumCommPs = item.getSumCommPs();
            tvCommOffline.setText(Utils.formatSum(sumFeeComm, sumFeeComm != 0 ? "-": ""));
            tvCommOnline.setText(Utils.formatSum(sumCommPs, sumCommPs != 0 ? "-": ""));

            long intFee = item.getIntFee();
            long totalFee = item.getTotalFee();
            // Here the sign comes from the value itself and the magnitude is formatted: intFee
            // -250 becomes formatSum(250, "-"), 250 becomes formatSum(250, "+"), and 0 becomes
            // formatSum(0, "").
            tvRewardInside.setText(Utils.formatSum(Math.abs(intFee), intFee < 0 ? "-" : (intFee > 0) ? "+" : ""));
            tvRewardTotal.setText(Utils.formatSum(Math.abs(totalFee), totalFee < 0 ? "-" : (totalFee > 0) ? "+" : ""));

            // The listener is replaced on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(item);
                }
            });
        }
    }
}
