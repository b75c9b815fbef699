/*
 * Shows a payment's input elements in a list. onCreateView inflates the layout and finds the list
 * first, then creates the controller with the arguments and saved state and has it push data back
 * through updateView. updateView builds a new adapter on each call. The list must be found before
 * the controller is made, because updateView uses it immediately. Saving state is delegated to the
 * controller so the model survives recreation.
 */
package ru.torteza.pay.gui.payments.detailinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.util.FragmentUtilsV2;

public class PaymentDetailInfoFragment extends BaseFragment implements IPaymentDetailInfoView {

	private ListView detalsList;
	
	private PaymentDetailInfoController controller;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_payment_detail_info,
				container, false);
		
		detalsList = (ListView) root.findViewById(R.id.payment_detail_info_list);		
		
		controller = new PaymentDetailInfoController(getArguments(), savedInstanceState,  this);
		controller.updateView();
		
		return root;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		initBaseMenu(false, getString(R.string.payments_detail_view_title), null,
				null);
	}
	
	@Override
	public void updateView(List<InputElement> detals) {

		// Null or empty details hide the list instead of attaching an empty adapter.
		if (detals != null && !detals.isEmpty()) {
			detalsList.setVisibility(View.VISIBLE);
			PaymentDetailInfoAdapler adapler = new PaymentDetailInfoAdapler(detals, getBaseFragmentActivity());
			detalsList.setAdapter(adapler);
		} else {
			detalsList.setVisibility(View.GONE);
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home/up item navigates back, and the call still falls through to the superclass.
		if (item.getItemId() == android.R.id.home) {
			FragmentUtilsV2.goBack(getBaseFragmentActivity());
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Guards against a save before onCreateView has built the controller.
		if (controller != null) {
			controller.onSaveInstanceState(outState);
		}

	}
	
}
