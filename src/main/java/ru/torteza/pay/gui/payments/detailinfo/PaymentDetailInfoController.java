/*
 * Builds the detail-info model for the fragment and hands its payment details to the view. On a
 * fresh start it loads the elements for the payment id in the arguments from the injected store.
 * On recreation it takes the model saved by onSaveInstanceState under the model's key. The view
 * calls updateView after construction to get the data.
 */
package ru.torteza.pay.gui.payments.detailinfo;

import android.os.Bundle;

import java.util.List;

import javax.inject.Inject;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.payments.paymentview.IPaymentView;

public class PaymentDetailInfoController {

	private IPaymentDetailInfoView view;

	private PaymentDetailInfoModel model;
	@Inject
	Store store;

	public PaymentDetailInfoController(Bundle argumens,
			Bundle savedInstanceState, IPaymentDetailInfoView view) {
		this.view = view;
		// Injection must run before the store check below, because store is a field that the
		// component manager fills in.
		BaseApplication.getComponentManager().inject(this);

		if (savedInstanceState != null) {
			model = savedInstanceState.getParcelable(PaymentDetailInfoModel.PAYMENT_DETAL_MODEL);
		} else {

			model = new PaymentDetailInfoModel();
			
			// If any of these checks fails, the model keeps its initial empty list, so the
			// fragment hides the list.
			if (argumens != null && argumens.containsKey(IPaymentView.PAYMENT_ID) && 
					view.getBaseFragmentActivity() != null &&
					view.getBaseFragmentActivity().getBaseApplication() != null && 
					store !=  null) {
				// The default of 0 is not reached, because containsKey above already requires the
				// key to be present.
				long paymentId = argumens.getLong(IPaymentView.PAYMENT_ID, 0);
				List<InputElement> detals = store.getPaymentData(paymentId);
				model.setPaymentDetails(detals);
			}
		}
	}
	
	public void updateView() {
		view.updateView(model.getPaymentDetails());
	}
	
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putParcelable(PaymentDetailInfoModel.PAYMENT_DETAL_MODEL, model);
		}
	}
}
