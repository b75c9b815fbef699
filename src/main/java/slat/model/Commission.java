/*
 * Describes one commission rule: a percent, a fixed part, a type, min and max bounds, a rounding
 * order, an optional timing flag and an optional list of CommissionStep tiers. It only stores
 * these values; no method here computes an amount from them. Gson reads steps, roundOrder and
 * useTiming under the keys sts, rnd and utime, and the other fields under their own names.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Commission implements Serializable {
    public static final int TYPE_DIRECT = 0;
    /**
     * type is a plain int, so any value can be stored; the setters do no range check.
     */
    public static final int TYPE_INVERCE = 1;

    static final long serialVersionUID = 1L;

    private int id;
    private double percent;
    private int fix;
    private int type;
    private int min;
    private int max;
    private String name;
    @SerializedName("sts")
    private List<CommissionStep> steps;
    @SerializedName("rnd")
    private int roundOrder;
    @SerializedName("utime")
    private Boolean useTiming;

    public Commission() {
    }

    public Commission(int id) {
        this.id = id;
    }

    /**
     * Both short constructors that take a name set roundOrder to 0, which is already its default.
     * They leave min, max, steps and useTiming at 0 or null, and this one also leaves fix at 0.
     */
    public Commission(int id, String name, int type, double percent) {
        this(id);
        this.name = name;
        this.type = type;
        this.percent = percent;
        this.roundOrder = 0;
    }

    public Commission(int id, String name, int type, double percent, int fix) {
        this(id);
        this.name = name;
        this.type = type;
        this.percent = percent;
        this.fix = fix;
        this.roundOrder = 0;
    }

    /**
     * @param type    тип комиссии
     * @param percent кол-во процентов
     * @param fix     фикс. кол-во копеек (если НЕ ступенчатая)
     * @param steps   массив ступеней комиссии (если ступенчатая)
     */
    public Commission(int id, String name, int type, int min, int max, int roundOrder, double percent, int fix, List<CommissionStep> steps) {
        this(id);
        this.name = name;
        this.type = type;
        this.percent = percent;
        this.fix = fix;
        this.roundOrder = roundOrder;
        this.min = min;
        this.max = max;
        // The caller's list is stored as is, not copied, so later changes to that list show up
        // here.
        this.steps = steps;
    }

    /**
     * Unlike the other constructors, this one sets id directly and leaves name and steps null and
     * roundOrder at 0.
     */
    public Commission(int id, double percent, int fix, int type, int min, int max) {
        this.id = id;
        this.percent = percent;
        this.fix = fix;
        this.type = type;
        this.min = min;
        this.max = max;
    }

    public int getId() {
        return id;
    }

    public double getPercent() {
        return percent;
    }

    public int getFix() {
        return fix;
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public List<CommissionStep> getSteps() {
        return steps;
    }

    public void setSteps(List<CommissionStep> steps) {
        this.steps = steps;
    }

    public int getRoundOrder() {
        return roundOrder;
    }

    public void setRoundOrder(int roundOrder) {
        this.roundOrder = roundOrder;
    }

    /**
     * Returns a Boolean that stays null unless it is set or sent. Using it as a condition unboxes
     * it and throws NullPointerException when it is null.
     */
    public Boolean isUseTiming() {
        return useTiming;
    }

    public void setUseTiming(Boolean useTiming) {
        this.useTiming = useTiming;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public void setFix(int fix) {
        this.fix = fix;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public String toString() {
        return "Commission{" +
                "id=" + id +
                ", name=" + name +
                ", percent=" + percent +
                ", fix=" + fix +
                ", type=" + type +
                ", min=" + min +
                ", max=" + max +
                ", steps=" + steps +
                ", roundOrder=" + roundOrder +
                ", useTiming=" + useTiming +
                '}';
    }
}
