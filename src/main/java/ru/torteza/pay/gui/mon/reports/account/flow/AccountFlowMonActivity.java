/*
 * Hosts AccountFlowMonFragment as the entry fragment and passes the launching intent's extras to
 * it as arguments.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class AccountFlowMonActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is added, so this call comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		FragmentUtilsV2.replaceEntryFragmentNoStack(AccountFlowMonActivity.this,
				new AccountFlowMonFragment(), getIntent().getExtras());
	}

}
