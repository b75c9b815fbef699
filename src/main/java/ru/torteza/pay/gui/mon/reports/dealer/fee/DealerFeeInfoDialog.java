/*
 * Builds a detail dialog for one dealer fee result. Each line is a string-resource pattern filled
 * by MessageFormat with a count or an amount divided by 100, the service name becomes the title,
 * and a single OK button closes the dialog. Everything is set up in onCreate before the superclass
 * call; with no result the dialog cancels itself.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;

import slat.model.DealerFeeResult;

/**
 * Диалог с более подробной информацией о вознаграждении дилера
 */
public class DealerFeeInfoDialog extends AlertDialog {

    private Activity context;
    private DealerFeeResult dealerFeeResult;


    public DealerFeeInfoDialog(Activity context, DealerFeeResult accountFlowResult) {
        super(context);

        this.context = context;
        this.dealerFeeResult = accountFlowResult;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view, title and button are set before super.onCreate, because AlertDialog builds its
        // content there from what has been set.
        if (dealerFeeResult != null) {

            View layout = LayoutInflater.from(context).inflate(R.layout.dealer_fee_info_layout, null);
            setView(layout);

            setTitle(dealerFeeResult.getService());

            setTextViewById(layout, R.id.dealer_fee_info_payments_count,
                    R.string.dealer_fee_info_payments_count,
                    dealerFeeResult.getCnt());

            setTextViewById(layout, R.id.dealer_fee_info_payments_sum_in,
                    R.string.dealer_fee_info_payments_sum_in,
                    dealerFeeResult.getSumIncome() / 100f);

            setTextViewById(layout, R.id.dealer_fee_info_payments_sum_out,
                    R.string.dealer_fee_info_payments_sum_out,
                    dealerFeeResult.getSumOutcome() / 100f);

            setTextViewById(layout, R.id.dealer_fee_info_income_com_cl,
                    R.string.dealer_fee_info_income_com_cl,
                    dealerFeeResult.getSumComm() / 100f);

            setTextViewById(layout, R.id.dealer_fee_info_income_fee_ps,
                    R.string.dealer_fee_info_income_fee_ps,
                    dealerFeeResult.getSumCommPs() / 100f);

            setTextViewById(layout, R.id.dealer_fee_info_deducted_com_psoff,
                    R.string.dealer_fee_info_deducted_com_psoff,
                    dealerFeeResult.getSumFeeComm() / 100f);

            setTextViewById(layout, R.id.dealer_fee_info_deducted_com_pson,
                    R.string.dealer_fee_info_deducted_com_pson,
                    dealerFeeResult.getSumCommPs2() / 100f);

            setTextViewById(layout, R.id.dealer_fee_info_total_int,
                    R.string.dealer_fee_info_total_int,
                    dealerFeeResult.getIntFee() / 100f);

            setTextViewById(layout, R.id.dealer_fee_info_total_total,
                    R.string.dealer_fee_info_total_total,
                    dealerFeeResult.getTotalFee() / 100f);

            // A null listener makes the button simply close the dialog.
            setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        } else {
            // cancel runs first, and super.onCreate still runs afterwards with no view set.
            cancel();
        }

        super.onCreate(savedInstanceState);
    }

    private void setTextViewById(View layout, int id, int stringId, Object... args) {

        Resources resources = context.getResources();
        String string = resources.getString(stringId);
        // Each argument fills the matching {n} slot of the pattern, so a pattern with {0} receives
        // the single value passed.
        string = MessageFormat.format(string, args);

        TextView accountFlowTextViewPaymentsCount = (TextView) layout.findViewById(id);
        accountFlowTextViewPaymentsCount.setText(string);
    }

}
