/*
 * Hosts the report type list: sets up the action bar with an up arrow and a title, adds the base
 * margin and places a ReportsMonListFragment as the entry fragment without a back stack entry.
 */
package ru.torteza.pay.gui.mon.reports.listmenu;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

/**
 * Activity для вывода списка отчетов
 *
 */
public class ReportsMonListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added to the window, so this
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        addBaseMargin();
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new ReportsMonListFragment());
    }
}
