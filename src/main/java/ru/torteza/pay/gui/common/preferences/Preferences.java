/*
 * Settings screen activity. It enables the indeterminate-progress window feature and shows the up
 * arrow except on laptop layouts. It then hides the navigation list, sets the preferences title
 * and installs a PreferencesFragment as the entry fragment with no back stack entry.
 */
package ru.torteza.pay.gui.common.preferences;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

@SuppressWarnings("deprecation")
public class Preferences extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested ahead of super.onCreate, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        if (isLaptop()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        hideNavList();

        setTitle(R.string.preferences_title);

        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new PreferencesFragment());
    }
}
