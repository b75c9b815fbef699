/*
 * Shows the details of one MenuItem passed under the ITEM key. When no fragment is present yet, it
 * reads the item from the saved state or else from the launch intent and hands it to a new
 * ServiceDetailsFragment as a serialized argument. If neither source has an item, the activity
 * finishes at once. The action bar shows an Up arrow, which the fragment handles.
 */
package ru.torteza.pay.gui.common;

import android.os.Bundle;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.MenuItem;

public class ServiceDetailsActivity extends BaseFragmentActivity {
    /**
     * Key for the MenuItem in the intent extras, the saved state and the fragment arguments; it
     * has the same value as ServiceDetailsFragment.ITEM.
     */
    public static final String ITEM = "item";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addBaseMargin();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.service_detail_title);

        // A fragment already in the entry container means the activity was recreated. In that case
        // the restored fragment keeps showing the details.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_entry) == null) {
            // if starting
            MenuItem mi = null;
            // When both carry an item, the saved state wins over the intent extra.
            if (savedInstanceState != null) {
                mi = (MenuItem) savedInstanceState.getSerializable(ITEM);
            }
            if (mi == null && getIntent() != null) {
                mi = (MenuItem) getIntent().getSerializableExtra(ITEM);
            }

            // Without an item there is nothing to show, so the activity closes instead of creating
            // a fragment that would have no arguments.
            if (mi == null) {
                finish();
            } else {
                ServiceDetailsFragment mainFragment = new ServiceDetailsFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable(ITEM, mi);
                mainFragment.setArguments(arguments);
                FragmentUtilsV2.replaceEntryFragmentNoStack(this, mainFragment);
            }
        }
    }

}
