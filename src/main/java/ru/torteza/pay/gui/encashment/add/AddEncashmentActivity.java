/*
 * Hosts the add-encashment screen: it adds the base margin and installs AddEncashmentFragment as
 * the entry fragment without a back stack entry.
 */
package ru.torteza.pay.gui.encashment.add;

import android.os.Bundle;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class AddEncashmentActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBaseMargin();
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new AddEncashmentFragment());
    }

}
