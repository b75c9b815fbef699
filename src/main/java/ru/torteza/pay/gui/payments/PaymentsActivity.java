/*
 * Hosts PaymentFragment as the entry fragment without a back stack, and requests the indeterminate
 * progress window feature before the base activity's onCreate runs.
 */
package ru.torteza.pay.gui.payments;

import android.os.Bundle;
import android.view.Window;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class PaymentsActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		FragmentUtilsV2.replaceEntryFragmentNoStack(this, new PaymentFragment());
	}
}
