/*
 * Hosts the report filter fragment without a back stack entry, passing the intent extras on as
 * fragment arguments; these carry the report type.
 */
package ru.torteza.pay.gui.mon.reports;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class ReportsMonFilterActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate because window features must be requested before any content
        // is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setVisibilityTitle(false);
        addBaseMargin();
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new ReportsMonFilterFragment(), getIntent().getExtras());
    }
}
