/*
 * Hosts MultiMobileConfirmFragment when the confirmation runs as its own screen. It hands the
 * starting Intent's extras to the fragment unchanged, so the payments under MultiMobilePayments
 * become its arguments.
 */
package ru.torteza.pay.gui.pay.mobileV2;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

/**
 * Конфирм экран для нескольких платежей
 *
 *
 */
public class MultiMobileConfirmActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.e("onCreate");
        // Window features must be requested before content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        addBaseMargin();
        Bundle bundle = getIntent().getExtras();
        BaseFragment fragment = new MultiMobileConfirmFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_entry, fragment).addToBackStack(null).commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setVisibilityTitle(true);
    }

    /**
     * Back finishes the activity directly instead of popping the transaction added with
     * addToBackStack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
