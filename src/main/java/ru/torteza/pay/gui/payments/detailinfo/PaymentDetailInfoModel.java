/*
 * Parcelable holder for the list of input elements shown on the detail screen, so the controller
 * can put it into a Bundle and get it back. writeToParcel writes the list, and the Parcel
 * constructor reads it back in the same order.
 */
package ru.torteza.pay.gui.payments.detailinfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.input.model.InputElement;

public class PaymentDetailInfoModel implements Parcelable{
	/**
	 * Bundle key under which the controller saves and restores this model.
	 */
	public static final String PAYMENT_DETAL_MODEL = "payment_detal_model";

	public static final Parcelable.Creator<PaymentDetailInfoModel> CREATOR = new Parcelable.Creator<PaymentDetailInfoModel>() {

		@Override
		public PaymentDetailInfoModel createFromParcel(Parcel in) {
			return new PaymentDetailInfoModel(in);
		}

		@Override
		public PaymentDetailInfoModel[] newArray(int size) {
			return new PaymentDetailInfoModel[size];
		}
	};

	private List<InputElement> detals = new ArrayList<InputElement>();
	
	protected PaymentDetailInfoModel(Parcel in) {
		// readList adds into the existing list, so it relies on the field initializer having
		// created an empty ArrayList. Element classes are resolved with InputElement's class
		// loader.
		in.readList(detals, InputElement.class.getClassLoader() );
	}

	public PaymentDetailInfoModel(){}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public List<InputElement> getPaymentDetails() {
		// Returns the held list itself, not a copy. It is null only after setPaymentDetails(null).
		return detals == null ? null : detals;
	}

	public void setPaymentDetails(List<InputElement> detals) {
		this.detals = detals;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(detals);
	}
	
}
