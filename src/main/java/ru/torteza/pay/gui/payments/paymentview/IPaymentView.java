/*
 * View contract for the payment screen, plus the extras key that callers use to pass the payment
 * id.
 */
package ru.torteza.pay.gui.payments.paymentview;

import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

public interface IPaymentView {
	/**
	 * Also read by the detail-info controller to find which payment's data to load.
	 */
	public static final String PAYMENT_ID = "payment-id";
	
	void updateView();
	void showProgressDialog(boolean cancelable);
	BaseFragment getBaseFragment();
	BaseFragmentActivity getBaseFragmentActivity();
}
