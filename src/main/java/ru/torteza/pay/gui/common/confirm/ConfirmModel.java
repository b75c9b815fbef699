/*
 * Holds the login and request id between screens and moves them through a Parcel. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them: first the login
 * string, then the id.
 */
package ru.torteza.pay.gui.common.confirm;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the confirmation-code step: the login and the registration request id (0 for none).
 */
public class ConfirmModel implements Parcelable {
    private String login;
    private short idRequest;

    public ConfirmModel() {
    }

    protected ConfirmModel(Parcel in) {
        login = in.readString();
        // The short id is written widened to an int and narrowed back here, so a value such as -5
        // comes back as -5.
        idRequest = (short) in.readInt();
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public short getIdRequest() {
        return idRequest;
    }

    public void setIdRequest(short idRequest) {
        this.idRequest = idRequest;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeInt(idRequest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR field; Android calls it to rebuild the model from a
     * saved Parcel.
     */
    public static final Parcelable.Creator<ConfirmModel> CREATOR = new Parcelable.Creator<ConfirmModel>() {
        @Override
        public ConfirmModel createFromParcel(Parcel in) {
            return new ConfirmModel(in);
        }

        @Override
        public ConfirmModel[] newArray(int size) {
            return new ConfirmModel[size];
        }
    };
}
