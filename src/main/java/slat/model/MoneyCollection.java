/*
 * Serializable record of one collection, filled only through the constructor and read through
 * getters. time is a mutable Date that is stored and returned as passed.
 */
package slat.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One collection of money from a point's acceptor. deviceClass tells the acceptor: 3 notes,
 * 4 coins.
 */
public class MoneyCollection implements Serializable {

    private int id;
    private String pointName;
    private Date time;
    private String personName;
    /**
     * sum and calcSum are kept separately; nothing here checks that they agree.
     */
    private int sum;
    private int calcSum;
    /**
     * Stored as given: values other than those listed above are not rejected here.
     */
    private int deviceClass;

    public MoneyCollection(int id, String pointName, Date time, String personName, int sum, int calcSum, int deviceClass) {
        this.id = id;
        this.pointName = pointName;
        this.time = time;
        this.personName = personName;
        this.sum = sum;
        this.calcSum = calcSum;
        this.deviceClass = deviceClass;
    }

    public int getId() {
        return id;
    }

    public String getPointName() {
        return pointName;
    }

    public Date getTime() {
        return time;
    }

    public String getPersonName() {
        return personName;
    }

    public int getSum() {
        return sum;
    }

    public int getCalcSum() {
        return calcSum;
    }

    public int getDeviceClass() {
        return deviceClass;
    }

    @Override
    public String toString() {
        // Every field is printed, so a logged collection shows the person's name and both sums.
        return "MoneyCollection{" + "id=" + id + ", pointName=" + pointName + ", time=" + time + ", personName=" + personName + ", sum=" + sum + ", calcSum=" + calcSum + ", deviceClass=" + deviceClass + '}';
    }
}
