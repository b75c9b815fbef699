/*
 * Carries the reports screen's loaded snapshot and subagent list through a Parcel so they can be
 * put into a Bundle or Intent. All data sits in a private Serializable inner object: writeToParcel
 * writes it with writeSerializable, and the Parcel constructor reads it back through CREATOR.
 * Because of this, the Snapshot and Subagent objects it holds must be serializable for parcelling
 * to succeed. isPointsLoaded and isSubagentLoaded let callers check for non-empty data before
 * filling the screen.
 */
package ru.torteza.pay.gui.mon.reports;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import slat.model.Snapshot;
import slat.model.Subagent;

public class ReportsMonMainModel implements Parcelable {

    public static final String REPORTS_MON_MODEL = "reports_mon_model";

    private SerializableReportsMonMainModel model;

    /**
     * Called only from CREATOR; the cast relies on the parcel having been written by
     * writeToParcel.
     */
    protected ReportsMonMainModel(Parcel in) {
        this.model = (SerializableReportsMonMainModel) in.readSerializable();
    }

    /**
     * A new model starts with an empty Snapshot and an empty agent list rather than nulls.
     */
    public ReportsMonMainModel() {
        this.model = new SerializableReportsMonMainModel();
    }

    public Snapshot getSnapshot() {
        return this.model.getSnapshot();
    }

    public void setSnapshot(Snapshot snapshot) {
        this.model.setSnapshot(snapshot);
    }

    /**
     * True only for a non-null snapshot whose points list is non-null and non-empty;
     * setSnapshot(null) makes it false.
     */
    public boolean isPointsLoaded() {
        return getSnapshot() != null && getSnapshot().getPoints() != null && !getSnapshot().getPoints().isEmpty();
    }

    public List<Subagent> getAgents() {
        return this.model.getAgents();
    }

    public void setAgents(List<Subagent> agents) {
        this.model.setAgents(agents);
    }

    /**
     * An empty or null list counts as not loaded.
     */
    public boolean isSubagentLoaded() {
        return getAgents() != null && !getAgents().isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(model);
    }

    public static final Parcelable.Creator<ReportsMonMainModel> CREATOR = new Creator<ReportsMonMainModel>() {
        @Override
        public ReportsMonMainModel createFromParcel(Parcel source) {
            return new ReportsMonMainModel(source);
        }

        @Override
        public ReportsMonMainModel[] newArray(int size) {
            return new ReportsMonMainModel[size];
        }
    };

    /**
     * Holds both values in one Serializable object, so a single writeSerializable call stores the
     * whole model.
     */
    private static class SerializableReportsMonMainModel implements Serializable {
        private Snapshot snapshot;
        private List<Subagent> agents;

        public SerializableReportsMonMainModel(Snapshot snapshot, List<Subagent> agents) {
            this.snapshot = snapshot;
            this.agents = agents;
        }

        public SerializableReportsMonMainModel() {
            this.snapshot = new Snapshot();
            this.agents = new ArrayList<Subagent>();
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public void setSnapshot(Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public List<Subagent> getAgents() {
            return agents;
        }

        public void setAgents(List<Subagent> agents) {
            this.agents = agents;
        }
    }

}
