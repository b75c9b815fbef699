/*
 * Parcelable holder for the report's payment list, so the list can be put in a saved-state Bundle
 * and rebuilt. writeToParcel writes the list, and the Parcel constructor reads it back using
 * PayItem's class loader for the elements. updatePayments applies a state change to the first
 * payment whose id matches.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.pay.db.PayItem;

import slat.model.PaymentState;

public class PaymentsMonModel implements Parcelable {
    public static final String PAYMENT_MON_MODEL = "payment_mon_model";

    /**
     * Parcelable needs this so Bundle.getParcelable can rebuild the model from a Parcel.
     */
    public static final Creator<PaymentsMonModel> CREATOR = new Creator<PaymentsMonModel>() {
        @Override
        public PaymentsMonModel createFromParcel(Parcel in) {
            return new PaymentsMonModel(in);
        }

        @Override
        public PaymentsMonModel[] newArray(int size) {
            return new PaymentsMonModel[size];
        }
    };

    private List<PayItem> payments;

    protected PaymentsMonModel(Parcel in) {
        payments = new ArrayList<>();
        // Reads exactly what writeToParcel wrote, so the two must stay symmetric.
        in.readList(payments, PayItem.class.getClassLoader());
    }

    public PaymentsMonModel() {
        payments = new ArrayList<>();
    }

    public List<PayItem> getPayments() {
        // Replaces a null list with an empty one, since setPayments stores whatever it is given.
        if (payments == null) {
            payments = new ArrayList<>();
        }
        return payments;
    }

    public void setPayments(List<PayItem> payments) {
        this.payments = payments;
    }

    /**
     * Matches by id and changes state and substate on the stored item. The first match wins, and
     * an id that is not in the list leaves the model unchanged.
     */
    public void updatePayments(PaymentState result) {
        for (int i = 0; i < payments.size(); i++) {
            PayItem payItem = payments.get(i);
            if (payItem.getId() == result.getId()) {
                payItem.setSrvState(result.getState());
                payItem.setSrvSubstate(result.getSubstate());
                payments.set(i, payItem);
                break;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(payments);
    }
}
