/*
 * Hosts TransferInfoFragment and passes the intent extras through as its arguments, so the extras
 * must carry the transfer and the direction.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class TransferInfoActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before window content exists, hence before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        addBaseMargin();
        FragmentUtilsV2.replaceEntryFragmentNoStack(TransferInfoActivity.this, new TransferInfoFragment(), getIntent().getExtras());
    }
}
