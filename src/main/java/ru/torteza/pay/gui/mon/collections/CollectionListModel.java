/*
 * Holds the loaded collections and the selected day, and answers filtered views of them. Cash
 * items are those with device class 3 and coin items those with device class 4. Both are further
 * limited to the selected calendar day and to point names that contain the search text. The list
 * and the day index are written to and read from a Parcel in the same order, so the controller can
 * restore them after recreation.
 */
package ru.torteza.pay.gui.mon.collections;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;

import slat.model.MoneyCollection;

public class CollectionListModel implements Parcelable {

    public static final Creator<CollectionListModel> CREATOR = new Creator<CollectionListModel>() {
        @Override
        public CollectionListModel createFromParcel(Parcel in) {
            return new CollectionListModel(in);
        }

        @Override
        public CollectionListModel[] newArray(int size) {
            return new CollectionListModel[size];
        }
    };

    public static final String COLLECTION_MODEL = "collection";

    private List<MoneyCollection> collections;
    private int timeId;

    private static final int TODAY = 0;
    private static final int YESTERDAY = 1;

    /**
     * The read order must mirror writeToParcel: the list first, then the day index.
     */
    protected CollectionListModel(Parcel in) {
        collections = new ArrayList<>();
        in.readList(collections, MoneyCollection.class.getClassLoader());
        timeId = in.readInt();
    }

    public CollectionListModel() {
        collections = new ArrayList<>();
        timeId = TODAY;
    }

    /**
     * Replaces a null list with an empty one before answering, so later iteration does not fail.
     */
    boolean isEmpty(){
        if(collections == null)
            collections = new ArrayList<>();
        return collections.isEmpty();
    }

    public List<MoneyCollection> getCashCollection(String findText) {
        List<MoneyCollection> cash = new LinkedList<>();
        for (MoneyCollection mc : collections) {
            if(isOk(mc, 3, findText))
                cash.add(mc);
        }
        return cash;
    }

    /**
     * The total is in hundredths and uses the same filter as getCashCollection, so it always
     * matches the listed cash items.
     */
    public int getCashTotal(String findText){
        int cashTotal = 0;
        for (MoneyCollection mc : collections) {
            if(isOk(mc, 3, findText))
                cashTotal += mc.getSum();
        }
        return cashTotal;
    }

    public List<MoneyCollection> getCoinCollection(String findText) {
        List<MoneyCollection> coin = new LinkedList<>();
        for (MoneyCollection mc : collections) {
            if(isOk(mc, 4, findText))
                coin.add(mc);
        }
        return coin;
    }

    /**
     * The coin total uses the same filter as getCoinCollection, including the day and search-text
     * conditions.
     */
    public int getCoinTotal(String findText){
        int coinTotal = 0;
        for (MoneyCollection mc : collections) {
            if(isOk(mc, 4, findText))
                coinTotal += mc.getSum();
        }
        return coinTotal;
    }

    /**
     * With null search text, only the device class and the day are checked. Otherwise the point
     * name must contain the text, ignoring case, so "Mall" matches "Central mall".
     */
    private boolean isOk(MoneyCollection mc, int acceptorType, String findText){
        if(findText == null)
           return mc.getDeviceClass() == acceptorType &&
                   isCurrentTimeCondition(mc.getTime());
        return mc.getDeviceClass() == acceptorType &&
                mc.getPointName().toLowerCase().contains(findText.toLowerCase()) &&
                isCurrentTimeCondition(mc.getTime());
    }

    public void updateTimeCondition(int timeId) {
        this.timeId = timeId;
    }

    private boolean isCurrentTimeCondition(Date collTime) {
        //время коллекции строго внутри выбранных суток
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date from = new Date();
        Date to = new Date();
        // For today, the window runs from today's midnight to tomorrow's midnight. For yesterday,
        // it runs from the previous midnight to today's midnight. For any other id, both bounds
        // are the current moment, so practically nothing passes.
        if(timeId == TODAY) {
            from = cal.getTime();
            cal.add(Calendar.DATE, 1);
            to = cal.getTime();
        } else if(timeId == YESTERDAY){
            to = cal.getTime();
            cal.add(Calendar.DATE, -1);
            from = cal.getTime();
        }

        // Both comparisons are strict, so a collection stamped exactly at midnight falls in
        // neither day.
        return (from.before(collTime)) && (to.after(collTime));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(collections);
        dest.writeInt(timeId);
    }

    /**
     * Stores the given list reference as is, along with the day index in force when it was loaded.
     */
    public void setCollection(List<MoneyCollection> collection, int timeId) {
        collections = collection;
        this.timeId = timeId;
    }
}
