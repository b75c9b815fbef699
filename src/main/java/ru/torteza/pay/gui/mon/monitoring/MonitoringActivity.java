/*
 * Hosts the monitoring screen by setting its title and installing a MonitoringFragment as the
 * entry fragment without a back stack.
 */
package ru.torteza.pay.gui.mon.monitoring;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class MonitoringActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setTitle(R.string.label_monitoring);
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, new MonitoringFragment());
    }
}
