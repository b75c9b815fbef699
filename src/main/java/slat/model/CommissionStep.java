/*
 * One tier of a stepped commission: a sum, percent and fixed parts, min and max bounds, and an
 * optional time window and days value. Steps sort in ascending order of sum through compareTo.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.sql.Time;

public class CommissionStep implements  Comparable<CommissionStep>, Serializable {

    /**
     * A fixed value keeps Java serialization of stored steps working across compatible changes to
     * the class.
     */
    static final long serialVersionUID = -1441817480015978272L;
    @SerializedName("fix")
    private int fixedValue;
    @SerializedName("perc")
    private double percentValue;
    private int sum;
    private int min;
    private int max;
    @SerializedName("from")
    private Time fromTime;
    @SerializedName("to")
    private Time toTime;
    @SerializedName("days")
    private Integer days;

    public CommissionStep() {
    }

    /**
     * Calls the final setters, which a subclass cannot override, so construction stores the given
     * values directly.
     */
    public CommissionStep(int sum, double percentValue, int fixedValue) {
        setSum(sum);
        setPercentValue(percentValue);
        setFixedValue(fixedValue);
    }

    public int getFixedValue() {
        return fixedValue;
    }

    public final void setFixedValue(int fixedValue) {
        this.fixedValue = fixedValue;
    }

    public double getPercentValue() {
        return percentValue;
    }

    public final void setPercentValue(double percentValue) {
        this.percentValue = percentValue;
    }

    public int getSum() {
        return sum;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public Time getFromTime() {
        return fromTime;
    }

    public void setFromTime(Time fromTime) {
        this.fromTime = fromTime;
    }

    public Time getToTime() {
        return toTime;
    }

    public void setToTime(Time toTime) {
        this.toTime = toTime;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public final void setSum(int sum) {
        this.sum = sum;
    }

    /**
     * Orders by sum alone. For example, 500 against 1000 gives a difference of -500, whose sign is
     * -1, so the 500 step sorts first. Steps with equal sums compare as 0 whatever their percent
     * or fixed parts, and a stable sort keeps them in their input order.
     */
    @Override
    public int compareTo(CommissionStep s) {
        return (int) Math.signum(this.sum - s.getSum());
    }

    @Override
    public String toString() {
        return "CommissionStep{" +
                "sum=" + sum +
                ", percentValue=" + percentValue +
                ", fixedValue=" + fixedValue +
                ", min=" + min +
                ", max=" + max +
                ", fromTime=" + fromTime +
                ", toTime=" + toTime +
                ", days=" + days +
                '}';
    }
}
