/*
 * Hosts PaymentsMonFragment as the entry fragment without a back stack entry and hands it the
 * starting intent's extras, after requesting the indeterminate progress window feature.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

/**
 * Activity для создания фрагмента вывода списка платежей для MON
 */
public class PaymentsMonActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new PaymentsMonFragment(), getIntent().getExtras());
    }

}
