package ru.torteza.pay.gui.reports;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class ReportsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setVisibilityTitle(false);
        addBaseMargin();
        // A fresh ReportsFragment is installed on first creation; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            FragmentUtilsV2.replaceEntryFragmentNoStack(this, new ReportsFragment());
        }
    }
}
