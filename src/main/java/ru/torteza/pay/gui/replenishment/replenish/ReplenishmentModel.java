/*
 * Parcelable holder for the screen's Subagent so it survives activity recreation. Inside the
 * parcel, the Subagent itself is written and read through Java serialization.
 */
package ru.torteza.pay.gui.replenishment.replenish;

import android.os.Parcel;
import android.os.Parcelable;

import slat.model.Subagent;

public class ReplenishmentModel implements Parcelable {
    /**
     * Key used both for the Subagent in the fragment arguments and for this model in saved state.
     */
    public static final String AGENT_ITEM = "item";
    private Subagent sAgent;

    /**
     * Must read in the same order that writeToParcel writes; any new field needs matching write
     * and read calls.
     */
    protected ReplenishmentModel(Parcel in) {
        sAgent = (Subagent) in.readSerializable();
    }

    public ReplenishmentModel() { }

    public Subagent getSubagent() {
        return sAgent;
    }

    public void setSubagent(Subagent subagent) {
        this.sAgent = subagent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(sAgent);
    }

    public static final Creator<ReplenishmentModel> CREATOR = new Creator<ReplenishmentModel>() {
        @Override
        public ReplenishmentModel createFromParcel(Parcel in) {
            return new ReplenishmentModel(in);
        }

        @Override
        public ReplenishmentModel[] newArray(int size) {
            return new ReplenishmentModel[size];
        }
    };
}
