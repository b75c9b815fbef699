/*
 * Holds the state of one payment screen as a `Parcelable`: service item, three integer sums, input
 * data, comment, currency ratio, local currency, flags and service locale. The key constant is the
 * bundle key under which it can be stored. `writeToParcel` and the `Parcel` constructor handle the
 * fields in one shared order. A new field must be added at the same position in both, or every
 * later field will be read wrongly.
 */
package ru.torteza.pay.gui.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;
import java.util.List;

import ru.torteza.input.model.InputElement;

import slat.model.Locale;
import slat.model.MenuItem;

public class BaseProviderModel implements Parcelable  {

    public static final String BASE_PROVIDER_MODEL = "base_provider_model";

    private MenuItem menuItem;
    private int sumIn;
    private int sumOut;
    private int sumProv;
    private List<InputElement> data;
    private String comment;
    /**
     * The ratio stays 0 until it is set explicitly.
     */
    private float ratio = 0;
    private String localCurrency;
    private boolean isOnline;

    private boolean cardReagerEnabled;

    private Locale menuItemLocale;

    private boolean error;

    public BaseProviderModel() { }

    /**
     * Reads fields in exactly the order `writeToParcel` writes them.
     */
    protected BaseProviderModel(Parcel in) {
        menuItem = (MenuItem) in.readSerializable();
        sumIn = in.readInt();
        sumOut = in.readInt();
        sumProv = in.readInt();
        // The list is written as a LinkedList (copied if needed) and cast back on read, so only a
        // LinkedList or null can be stored.
        data = (LinkedList<InputElement>) in.readSerializable();
        comment = in.readString();
        ratio = in.readFloat();
        localCurrency = in.readString();
        // Booleans are stored as bytes 1 or 0; any other byte reads back as false.
        isOnline = in.readByte() == 1;
        cardReagerEnabled = in.readByte() == 1;
        menuItemLocale = (Locale) in.readSerializable();
        error = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(menuItem);
        dest.writeInt(sumIn);
        dest.writeInt(sumOut);
        dest.writeInt(sumProv);
        // Copying a non-`LinkedList` puts a snapshot into the parcel, so later changes to the
        // original list are not carried over.
        dest.writeSerializable(data == null || data instanceof LinkedList
                ? (LinkedList<InputElement>) data : new LinkedList<InputElement>(data));
        dest.writeString(comment);
        dest.writeFloat(ratio);
        dest.writeString(localCurrency);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByte((byte) (cardReagerEnabled ? 1 : 0));
        dest.writeSerializable(menuItemLocale);
        dest.writeByte((byte) (error ? 1 : 0));
    }

    /**
     * The Android parcel machinery uses this creator to rebuild the model from a parcel and to
     * allocate arrays of it.
     */
    public static final Parcelable.Creator<BaseProviderModel> CREATOR = new Parcelable.Creator<BaseProviderModel>() {
        @Override
        public BaseProviderModel createFromParcel(Parcel in) {
            return new BaseProviderModel(in);
        }

        @Override
        public BaseProviderModel[] newArray(int size) {
            return new BaseProviderModel[size];
        }
    };

    public MenuItem getMenuItem() {
        return menuItem;
    }

    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public int getSumIn() {
        return sumIn;
    }

    public void setSumIn(int sumIn) {
        this.sumIn = sumIn;
    }

    public int getSumOut() {
        return sumOut;
    }

    public void setSumOut(int sumOut) {
        this.sumOut = sumOut;
    }

    public int getSumProv() {
        return sumProv;
    }

    public void setSumProv(int sumProv) {
        this.sumProv = sumProv;
    }

    public List<InputElement> getData() {
        return data;
    }

    public void setData(List<InputElement> data) {
        this.data = data;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getLocalCurrency() {
        return localCurrency;
    }

    public void setLocalCurrency(String localCurrency) {
        this.localCurrency = localCurrency;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isCardReagerEnabled() {
        return cardReagerEnabled;
    }

    public void setCardReagerEnabled(boolean cardReagerEnabled) {
        this.cardReagerEnabled = cardReagerEnabled;
    }

    public Locale getMenuItemLocale() {
        return menuItemLocale;
    }

    public void setMenuItemLocale(Locale menuItemLocale) {
        this.menuItemLocale = menuItemLocale;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

}
