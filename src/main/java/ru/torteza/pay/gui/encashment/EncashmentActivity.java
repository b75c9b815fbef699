/*
 * Hosts the encashment list screen: it asks for an indeterminate progress window feature, adds the
 * base margin and installs EncashmentFragment as the entry fragment without a back stack entry.
 */
package ru.torteza.pay.gui.encashment;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class EncashmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is requested before super.onCreate because Android accepts window features only
        // before any content is set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        addBaseMargin();
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new EncashmentFragment());
    }

}
