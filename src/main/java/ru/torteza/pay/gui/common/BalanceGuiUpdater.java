/*
 * Runnable that refreshes a balance label and an account number every 30 seconds until its thread
 * is interrupted. Each pass reads ACCOUNT_NUM from the dealer properties and "can_use" from the
 * default shared preferences on the running thread. It then posts the view changes to the UI
 * thread, the only thread allowed to touch the TextViews. Because the loop sleeps between passes,
 * run it on a background thread.
 */
package ru.torteza.pay.gui.common;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;

public class BalanceGuiUpdater implements Runnable{
    private TextView balance;
    private TextView accountTitle;
    private TextView accountText;
    private BaseFragmentActivity context;
    public static final String ACCOUNT_NUM="account_num";


    public BalanceGuiUpdater(TextView balance,TextView accountTitle,TextView accountText, BaseFragmentActivity context) {
        this.balance = balance;
        this.accountTitle=accountTitle;
        this.accountText=accountText;
        this.context = context;
    }

    @Override
    public void run() {
        boolean go = true;
        while (go){
            Logger.i("Update balance");
            // A one-element array gives the posted Runnable a final reference whose content the
            // try block can still set; it stays "" if the lookup throws.
            final String[] account = {""};
            try {
                account[0] = context.getBaseApplication().getReferences().getDealer().getProperties().get(ACCOUNT_NUM);
                Logger.e("Account = "+account[0]);
            } catch (Exception ex){
                Logger.e("BalanceGuiUpdater get dealer properties error", ex);
            }

            // The preference holds hundredths as a string, so the default "0" shows a zero
            // balance. The value must parse as a long, or NumberFormatException leaves run and
            // ends the loop.
            Long useValue=Long.parseLong(PreferenceManager.getDefaultSharedPreferences(context).getString("can_use","0"));
            final Long finalBalance=useValue;
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty account hides both the title and the value.
                    if (account[0]==null|| account[0].isEmpty()){
                        accountTitle.setVisibility(View.GONE);
                        accountText.setVisibility(View.GONE);
                    } else {
                        accountTitle.setVisibility(View.VISIBLE);
                        accountText.setVisibility(View.VISIBLE);
                        accountText.setText(account[0]);
                    }
                    balance.setText(format(R.string.number_currency_sum_format, finalBalance.longValue()));
                }
            });


            try {
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                Logger.e("BalanceGuiUpdater sleep error", e);
                go = false;
                Thread.currentThread().interrupt();
            }
        }
    }

    private String format(int resId, long sum) {
        return MessageFormat.format(context.getString(resId),(double)sum/100);
    }
}
