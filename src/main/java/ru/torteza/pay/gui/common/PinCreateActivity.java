/*
 * Hosts the PIN creation screen: after the base activity setup it sets the PIN title and places a
 * new PinCreateFragment in the entry container through
 * FragmentUtilsV2.replaceEntryFragmentNoStack.
 */
package ru.torteza.pay.gui.common;

import android.os.Bundle;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class PinCreateActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.preferences_pin_title);

        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new PinCreateFragment());
    }

}
