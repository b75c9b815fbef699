/*
 * Hosts the dealer fee report: the intent's extras become the arguments of a new
 * DealerFeeMonFragment, which is placed as the entry fragment with no back-stack entry.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class DealerFeeMonActivity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new DealerFeeMonFragment(), getIntent().getExtras());
    }
}
