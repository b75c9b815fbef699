/*
 * Opens the collection details screen by placing a CollectionDetailsFragment as the entry
 * fragment, without a back stack, and handing it this activity's intent extras as its arguments.
 */
package ru.torteza.pay.gui.mon.collections.detals;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class CollectionDetailsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is added to the window, so this
        // call comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        addBaseMargin();

        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new CollectionDetailsFragment(), getIntent().getExtras());
    }
}
