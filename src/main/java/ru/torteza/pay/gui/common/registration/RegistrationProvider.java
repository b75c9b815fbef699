/*
 * Hosts RegistrationProviderFragment under a base margin with the up arrow shown. It forwards the
 * legal_registration_type extra of the launching intent as the fragment's argument.
 */
package ru.torteza.pay.gui.common.registration;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

/**
 * Provides registration terminal.
 */
public class RegistrationProvider extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested ahead of super.onCreate, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        addBaseMargin();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle args = new Bundle();
        // The extra is copied as is; if the intent lacks it, the argument is null.
        args.putSerializable("legal_registration_type", getIntent().getSerializableExtra("legal_registration_type"));
        // Added with a back stack entry into the fragment_entry container.
        FragmentUtilsV2.replaceFragmentWithStack(this, new RegistrationProviderFragment(), R.id.fragment_entry, args);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
