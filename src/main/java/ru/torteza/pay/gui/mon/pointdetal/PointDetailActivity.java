/*
 * Hosts the point detail screen: sets up the window and action bar, then installs a
 * PointDetailFragment with the intent extras as its arguments.
 */
package ru.torteza.pay.gui.mon.pointdetal;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class PointDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new PointDetailFragment(), getIntent().getExtras());
    }

}
