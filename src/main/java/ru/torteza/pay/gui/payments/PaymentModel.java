/*
 * Holds the payment list's filter and display state and moves it through a Parcel. The no-argument
 * constructor sets the period to the current day in the default time zone, and the setters replace
 * any part. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: labels, start, end, condition and then progress flag.
 */
package ru.torteza.pay.gui.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

/**
 * State of the payment list, saved under "payment_model": the spinner labels, the chosen condition,
 * the period and the progress flag. A new model holds today's period, from midnight to now.
 */
public class PaymentModel implements Parcelable {
    private String[] adapterValue;
    private Date startDate;
    private Date endDate;
    private int conditionId;
    private boolean showProgress;

    public PaymentModel() {
        Calendar calendar = Calendar.getInstance();
        // The end is taken before the calendar is changed, so it is the moment of creation.
        endDate = calendar.getTime();
        // For example, a model created at 14:35:12.250 gets a start of 00:00:00.000 on that day
        // and an end of 14:35:12.250.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startDate = calendar.getTime();
    }

    protected PaymentModel(Parcel in) {
        adapterValue = in.createStringArray();
        // The dates travel as serialized objects, so a null date comes back as null.
        startDate = (Date) in.readSerializable();
        endDate = (Date) in.readSerializable();
        conditionId = in.readInt();
        // The flag is stored as one byte, and any non-zero value reads back as true.
        showProgress = in.readByte() != 0;
    }

    public String[] getAdapterValue() {
        return adapterValue;
    }

    public void setAdapterValue(String[] adapterValue) {
        this.adapterValue = adapterValue;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getConditionId() {
        return conditionId;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; reordering either side shifts every
        // following value.
        dest.writeStringArray(adapterValue);
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
        dest.writeInt(conditionId);
        dest.writeByte((byte) (showProgress ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PaymentModel> CREATOR = new Parcelable.Creator<PaymentModel>() {
        @Override
        public PaymentModel createFromParcel(Parcel in) {
            return new PaymentModel(in);
        }

        @Override
        public PaymentModel[] newArray(int size) {
            return new PaymentModel[size];
        }
    };
}
