/*
 * Wraps a single Transfer so it can be stored as a Parcelable. The transfer travels inside the
 * parcel as a Serializable.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import slat.model.Transfer;

public class TransferModel implements Parcelable {
    /**
     * Key for both the Serializable transfer in fragment arguments and the parcelled model in
     * saved state.
     */
    public static final String ITEM_TAG = "item";

    /**
     * Reads exactly the one value writeToParcel writes, so the two must stay in step.
     */
    protected TransferModel( Parcel in) {
        transfer = (Transfer) in.readSerializable();
    }

    private Transfer transfer;
    public TransferModel(){

    }

    public Transfer getTransfer() {
        return transfer;
    }

    public void setTransfer(Transfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(transfer);
    }

    public static final Creator<TransferModel> CREATOR = new Creator<TransferModel>() {
        @Override
        public TransferModel createFromParcel(Parcel in) {
            return new TransferModel(in);
        }

        @Override
        public TransferModel[] newArray(int size) {
            return new TransferModel[size];
        }
    };
}
