/*
 * Holds the monitoring screen's state (the current point, a Snapshot, the navigation position, the
 * search text and a check value) and implements Parcelable so the model can go into a Bundle.
 * writeToParcel and the Parcel constructor write and read the fields in one fixed order, so a new
 * field must be added at the same place in both.
 */
package ru.torteza.pay.gui.mon.monitoring;

import android.os.Parcel;
import android.os.Parcelable;

import slat.model.Point;
import slat.model.Snapshot;

public class MonitoringModel implements Parcelable {

    public static final String MONITORING_MODEL = "monitoring_model";
    private Point currentPoint; //точка для дополнительной информации
    private Snapshot snapshot;
    private int itemPosition = 0;
    private String searchParam = "";
    /**
     * Stays 2 until a parcel or setCheck supplies another value.
     */
    private int check = 2;

    /**
     * A fresh model starts with empty Point and Snapshot objects instead of null, and with an
     * empty search string.
     */
    public MonitoringModel() {
        currentPoint = new Point();
        snapshot = new Snapshot();
    }

    /**
     * Reads in exactly the order writeToParcel writes; Point and Snapshot go through Java
     * serialization, so the casts rely on those classes being Serializable.
     */
    protected MonitoringModel(Parcel in) {
        currentPoint = (Point) in.readSerializable();
        snapshot = (Snapshot) in.readSerializable();
        itemPosition = in.readInt();
        searchParam = in.readString();
        check = in.readInt();
    }

    public static final Creator<MonitoringModel> CREATOR = new Creator<MonitoringModel>() {
        @Override
        public MonitoringModel createFromParcel(Parcel in) {
            return new MonitoringModel(in);
        }

        @Override
        public MonitoringModel[] newArray(int size) {
            return new MonitoringModel[size];
        }
    };

    public Point getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(Point currentPoint) {
        this.currentPoint = currentPoint;
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(String searchParam) {
        this.searchParam = searchParam;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(currentPoint);
        dest.writeSerializable(snapshot);
        dest.writeInt(itemPosition);
        dest.writeString(searchParam);
        dest.writeInt(check);
    }
}
