/*
 * Hosts the balance screen: it requests the indeterminate progress window feature before
 * super.onCreate, adds the base margin, and shows a BalanceFragment as the entry fragment with no
 * back stack entry.
 */
package ru.torteza.pay.gui.balance;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class BalanceActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        addBaseMargin();
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new BalanceFragment());
    }
}
