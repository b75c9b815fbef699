/*
 * Hosts the payment detail screen: on creation it adds the base margin and installs a
 * PaymentDetailInfoFragment, passing the launching intent's extras on as the fragment's arguments.
 */
package ru.torteza.pay.gui.payments.detailinfo;

import android.os.Bundle;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class PaymentDetailInfoActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBaseMargin();
		
		FragmentUtilsV2.replaceEntryFragmentNoStack(this,
				new PaymentDetailInfoFragment(), getIntent().getExtras());		
	}

}
