/*
 * Caches the loaded subagents and the transfers of a single direction, and makes them Parcelable
 * by writing one Serializable holder. Stored transfers are tagged with their direction. Asking for
 * any other direction returns null, and the controller treats that as a reason to load. The
 * getters also return null when the holder read from a Parcel is null, and the setters recreate
 * the holder in that case.
 */
package ru.torteza.pay.gui.replenishment;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import slat.model.Subagent;
import slat.model.Transfer;

public class SubagentsModel implements Parcelable {

    public static final String SUBAGENTS_MODEL = "subagents";
    private SerializableList subagents;

    protected SubagentsModel(Parcel in) {
        subagents = (SerializableList) in.readSerializable();
    }

    public SubagentsModel() {
        subagents = new SerializableList();
    }

    public List<Subagent> getSubagentItems() {
        return subagents == null ? null : subagents.getSubagents();
    }

    public void setSubagentItems(List<Subagent> subagentItems) {
        if (subagents == null) subagents = new SerializableList();
        subagents.setSubagents(subagentItems);
    }

    public List<Transfer> getTransferItems(int direction) {
        return subagents == null ? null : subagents.getTransfers(direction);
    }

    public void setTransferItems(List<Transfer> transferItems, int direction) {
        if (subagents == null) subagents = new SerializableList();
        subagents.setTransfers(transferItems, direction);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization of the holder succeeds only if the Subagent and Transfer objects in
        // its lists are Serializable.
        dest.writeSerializable(subagents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubagentsModel> CREATOR = new Creator<SubagentsModel>() {
        @Override
        public SubagentsModel createFromParcel(Parcel in) {
            return new SubagentsModel(in);
        }

        @Override
        public SubagentsModel[] newArray(int size) {
            return new SubagentsModel[size];
        }
    };

    private static class SerializableList implements Serializable {
        /**
         * -1 means no transfers are stored yet, so the first lookup for any direction returns
         * null.
         */
        private int direction = -1;
        private List<Subagent> subagents;
        private List<Transfer> transfers;

        public SerializableList() {
            subagents = new ArrayList<>();
            transfers = new ArrayList<>();
        }

        public List<Subagent> getSubagents() {
            return subagents;
        }

        public void setSubagents(List<Subagent> subagents) {
            this.subagents = subagents;
        }

        public List<Transfer> getTransfers(int direction) {
            // A different direction gives null rather than another direction's list; for example,
            // transfers stored for 1 and requested for 2 return null.
            if (this.direction != direction) return null;
            return transfers;
        }

        public void setTransfers(List<Transfer> transfers, int direction) {
            // Storing for a new direction replaces the previous list, because only one direction
            // is kept.
            this.direction = direction;
            this.transfers = transfers;
        }
    }
}
