/*
 * Hosts the replenishment screen by setting up the window and action bar, then showing a
 * ReplenishmentFragment without a back stack entry, with the launching intent's extras as its
 * arguments.
 */
package ru.torteza.pay.gui.replenishment.replenish;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class ReplenishmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setVisibilityTitle(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addBaseMargin();
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new ReplenishmentFragment(), getIntent().getExtras());
    }
}
