/*
 * Deprecated activity that only sets the activity_reports_mon_main layout as its content, with no
 * controller or fragment wiring of its own.
 */
package ru.torteza.pay.gui.mon.reports;

import android.os.Bundle;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;

@Deprecated()
public class ReportsMonMainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reports_mon_main);
    }
}
