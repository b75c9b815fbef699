/*
 * Activity hosting the menu: it requests the indeterminate-progress window feature first, since
 * window features must be requested before content is set. Up navigation is shown only on
 * non-laptop layouts, and the activity sets the menu title and puts a RootMenuFragment in the
 * entry container without adding a back-stack entry.
 */
package ru.torteza.pay.gui.menu;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class MenuActivity extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        if(isLaptop()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setVisibilityTitle(true);
        setTitle(getString(R.string.menu_title));
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new RootMenuFragment());
    }
}
