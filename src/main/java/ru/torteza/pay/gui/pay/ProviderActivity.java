/*
 * Hosts the payment screen for one menu item. It collects the menu item, provider type, clear flag
 * and scenario data from saved state or the launching intent, picks a provider fragment by type
 * and passes those values to it as arguments. Back returns to EntryActivity instead of unwinding
 * the fragment stack.
 */
package ru.torteza.pay.gui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.pay.adv.AdvancedDataSerializable;
import ru.torteza.pay.gui.pay.adv.AdvancedProviderFragment;
import ru.torteza.pay.gui.pay.mobile.MobileProviderFragment;
import ru.torteza.pay.gui.pay.mobileV2.MobileProviderFragmentV2;
import ru.torteza.pay.gui.pay.uni.UniversalProviderFragment;

import slat.model.MenuItem;

public class ProviderActivity extends BaseFragmentActivity {
    /**
     * These keys, with MENU_CLEAR_DATA and MENU_DATA below, name the same values in intent extras,
     * saved state and the fragment's argument bundle.
     */
    public static final String MENU_ITEM = "item";
    public static final String PROVIDER_TYPE = "type";

    /**
     * Accepted values of the PROVIDER_TYPE extra; any other value, or none, leaves the screen
     * without a fragment.
     */
    public static final String TYPE_ADV = "adv";
    public static final String TYPE_MOB = "mob";
    public static final String TYPE_UNI = "uni";

    public static final String MENU_CLEAR_DATA = "clear";
    public static final String MENU_DATA = "scenario_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MenuItem menuItem = null;
        String providerType = null;
        Boolean clearFlag = false;
        AdvancedDataSerializable dataParcelable = null;

        // Saved state wins. The intent is read only when saved state held no menu item, and then
        // the type and clear flag come from the intent as well. A missing clear flag defaults to
        // true in both sources.
        if (savedInstanceState != null) {
            menuItem = (MenuItem) savedInstanceState.getSerializable(MENU_ITEM);
            providerType = savedInstanceState.getString(PROVIDER_TYPE);
            clearFlag = savedInstanceState.getBoolean(MENU_CLEAR_DATA, true);
            dataParcelable = (AdvancedDataSerializable) savedInstanceState.getSerializable(MENU_DATA);
        }

        if (menuItem == null && getIntent() != null) {
            menuItem = (MenuItem) getIntent().getSerializableExtra(MENU_ITEM);
            providerType = getIntent().getStringExtra(PROVIDER_TYPE);
            clearFlag = getIntent().getBooleanExtra(MENU_CLEAR_DATA, true);
        }

        if (menuItem != null) {
            Logger.i("Begin payment: " + menuItem);
            setTitle(MessageFormat.format(getString(R.string.one_param_format), menuItem.getName()));
        }

        // Scenario data is looked up separately, so it can come from the intent even when the
        // other values came from saved state.
        if (dataParcelable == null) {
            dataParcelable = (AdvancedDataSerializable) getIntent().getSerializableExtra(MENU_DATA);
        }
        Fragment fragment = null;

        if (TYPE_ADV.equals(providerType)) {
            fragment = new AdvancedProviderFragment();
        } else if (TYPE_MOB.equals(providerType)) {
            // Mobile providers get the V2 fragment when the application is set to use the
            // universal mobile provider.
            if (getBaseApplication().useUniMobileProvider()) {
                fragment = new MobileProviderFragmentV2();
            } else {
                fragment = new MobileProviderFragment();
            }
        } else if (TYPE_UNI.equals(providerType)) {
            fragment = new UniversalProviderFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(MENU_CLEAR_DATA, clearFlag);
        bundle.putSerializable(MENU_ITEM, menuItem);
        bundle.putSerializable(MENU_DATA, dataParcelable);

        if (fragment != null) {
            fragment.setArguments(bundle);

            // After recreation the fragment manager already holds the restored fragment, so adding
            // another here would stack a duplicate.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_entry) == null) {
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragment_entry, fragment).
                        addToBackStack(null).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // return to list
        Intent intent = new Intent(this, EntryActivity.class);
        // If EntryActivity is already in the task, CLEAR_TOP closes the activities above it, this
        // one included. The fragment back stack is never popped, because super.onBackPressed is
        // not called.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
