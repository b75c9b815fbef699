/*
 * Wraps one PayItem so it can travel through a Bundle or Intent as a Parcelable. writeToParcel
 * stores the item with writeSerializable, and CREATOR rebuilds the model through the protected
 * constructor, which reads it back with readSerializable. A null item is written as null and comes
 * back as null.
 */
package ru.torteza.pay.gui.payments.paymentview;

import android.os.Parcel;
import android.os.Parcelable;

import ru.torteza.pay.db.PayItem;

public class PaymentViewModel implements Parcelable {

    public static final String PAYMENT_MODEL = "payment_model";
    private PayItem payItem;

    protected PaymentViewModel(Parcel in) {
        // This reads the single field in the same order writeToParcel wrote it, so any added field
        // must be written and read in matching order.
        payItem = (PayItem) in.readSerializable();
    }

    public PaymentViewModel() {
    }

    public PayItem getPayItem() {
        return payItem;
    }

    public void setPayItem(PayItem payItem) {
        this.payItem = payItem;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(payItem);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaymentViewModel> CREATOR = new Parcelable.Creator<PaymentViewModel>() {
        @Override
        public PaymentViewModel createFromParcel(Parcel in) {
            return new PaymentViewModel(in);
        }

        @Override
        public PaymentViewModel[] newArray(int size) {
            return new PaymentViewModel[size];
        }
    };
}
