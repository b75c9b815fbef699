/*
 * Hosts the subagent screen. It requests the indeterminate progress window feature ahead of
 * super.onCreate, adds the base margin, and then installs a SubagentsFragment as the entry
 * fragment without a back-stack entry.
 */
package ru.torteza.pay.gui.replenishment;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class SubagentsActivity extends BaseFragmentActivity {
    /**
     * Default transfer direction. Navigation position p maps to direction p + 1, so this value
     * matches the first entry.
     */
    public static final int DIRECTION_SEND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        addBaseMargin();

        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new SubagentsFragment());

    }
}
