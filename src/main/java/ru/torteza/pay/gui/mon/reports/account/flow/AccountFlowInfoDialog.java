/*
 * Shows an alert dialog with the full breakdown of one AccountFlowResult. onCreate inflates the
 * layout, sets the date as the title, fills each line by formatting a string resource with the
 * amount divided by 100, and adds an OK button. setTextViewById does the resource lookup and fills
 * in the placeholder. The dialog shows fields the list row lacks, such as the commission, error
 * write-off and overdraft percent sums.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.AccountFlowResult;

public class AccountFlowInfoDialog extends AlertDialog {

    private BaseFragmentActivity context;

    private AccountFlowResult accountFlowResult;

    public AccountFlowInfoDialog(BaseFragmentActivity context, AccountFlowResult accountFlowResult) {
        super(context);
        this.context = context;
        this.accountFlowResult = accountFlowResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With a null result the dialog is cancelled before super.onCreate and no content view is
        // set.
        if (accountFlowResult != null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.account_flow_info_layout, null);
            setView(layout);
            setTitle(getTitleFromResult());
            // Amounts are in hundredths and passed as double, so 150000 becomes 1500.0. How it
            // looks depends on the {0} placeholder in each string.
            setTextViewById(layout, R.id.account_flow_info_begin, R.string.account_flow_info_begin, accountFlowResult.getTotalStart() / 100d);
            setTextViewById(layout, R.id.account_flow_info_end, R.string.account_flow_info_end, accountFlowResult.getTotalEnd() / 100d);

            setTextViewById(layout, R.id.account_flow_info_operation_comm_ps, R.string.account_flow_info_operation_comm_ps, accountFlowResult.getSumCommPs() / 100d);
            setTextViewById(layout, R.id.account_flow_info_operation_write_off, R.string.account_flow_info_operation_write_off, accountFlowResult.getSumWriteoff() / 100d);
            setTextViewById(layout, R.id.account_flow_info_operation_error, R.string.account_flow_info_operation_error, accountFlowResult.getSumWriteoffError() / 100d);
            setTextViewById(layout, R.id.account_flow_info_operation_return, R.string.account_flow_info_operation_return, accountFlowResult.getSumReturn() / 100d);

            setTextViewById(layout, R.id.account_flow_info_cashbox_in, R.string.account_flow_info_cashbox_in, accountFlowResult.getTransferPopolnMe() / 100d);
            setTextViewById(layout, R.id.account_flow_info_cashbox_out, R.string.account_flow_info_cashbox_out, accountFlowResult.getTransferPopolnI() / 100d);

            setTextViewById(layout, R.id.account_flow_info_premium_in, R.string.account_flow_info_premium_in, accountFlowResult.getTransferFeeMe() / 100d);
            setTextViewById(layout, R.id.account_flow_info_premium_out, R.string.account_flow_info_premium_out, accountFlowResult.getTransferFeeI() / 100d);

            setTextViewById(layout, R.id.account_flow_info_overdraft_back, R.string.account_flow_info_overdraft_back, accountFlowResult.getTransferOverdraftBack() / 100d);
            setTextViewById(layout, R.id.account_flow_info_overdraft_give, R.string.account_flow_info_overdraft_give, accountFlowResult.getTransferOverdraftI() / 100d);
            setTextViewById(layout, R.id.account_flow_info_overdraft_percent, R.string.account_flow_info_overdraft_percent, accountFlowResult.getTransferOverdraftPercent() / 100d);

            // A null listener means pressing OK only dismisses the dialog.
            setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        } else {
            cancel();
        }
        // AlertDialog builds its content in super.onCreate, so setView, setTitle and setButton
        // must come before it to take effect.
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call here passes one amount, which fills the {0} placeholder of the resource string;
     * the view found by id must be a TextView.
     */
    private void setTextViewById(View layout, int id, int stringId, Object... args) {
        Resources resources = context.getResources();
        String string = resources.getString(stringId);
        String format = MessageFormat.format(string, args);
        ((TextView) layout.findViewById(id)).setText(format);
    }

    /**
     * Uses the same conversion as AccountFlowHolder: year-month-day text is reformatted in the
     * default locale's date style, unparseable text is returned as it is, and a null date gives a
     * null title.
     */
    private String getTitleFromResult() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (accountFlowResult.getLegal() != null) {
            try {
                return SimpleDateFormat.getDateInstance().format(format.parse(accountFlowResult.getLegal()));
            } catch (ParseException e) {
                return accountFlowResult.getLegal();
            }
        }
        return accountFlowResult.getLegal();
    }
}
