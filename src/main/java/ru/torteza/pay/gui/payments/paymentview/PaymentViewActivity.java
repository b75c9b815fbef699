/*
 * Hosts the payment view screen: it enables the up arrow, adds the base margin, and installs a
 * PaymentViewFragment with the intent extras as its arguments.
 */
package ru.torteza.pay.gui.payments.paymentview;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class PaymentViewActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate, since they have to be set
		// before any content view is installed.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		addBaseMargin();

		FragmentUtilsV2.replaceEntryFragmentNoStack(this,
				new PaymentViewFragment(), getIntent().getExtras());
	}
}
