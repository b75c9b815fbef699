/*
 * Immutable record of one encashment, mapped to JSON by Gson through the names in the
 * SerializedName annotations. The constructor sets every field, and only getters follow.
 */
package slat.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Инкассация
 */
public class Encashment
{
    /**
     * Has the same value, 3, as DeviceState.BILL_ACCEPTOR.
     */
    public final static short CASH_ACCEPTOR = 3;

    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private Date date;
    @SerializedName("sum")
    private int sum;
    /**
     * Boxed, so a missing shift can be null. The JSON key is shift, not idShift.
     */
    @SerializedName("shift")
    private Integer idShift;
    @SerializedName("partial")
    private boolean partial;
    /**
     * The JSON keys inRest and outRest differ from the field names. Renaming the fields keeps the
     * format, but changing the annotations breaks it.
     */
    @SerializedName("inRest")
    private int incomeRest;
    @SerializedName("outRest")
    private int outcomeRest;

    public Encashment(int id, Date date, int sum, Integer idShift, boolean partial, int incomeRest, int outcomeRest) {
        this.id = id;
        this.date = date;
        this.sum = sum;
        this.idShift = idShift;
        this.partial = partial;
        this.incomeRest = incomeRest;
        this.outcomeRest = outcomeRest;
    }

    public int getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public int getSum() {
        return sum;
    }

    public Integer getIdShift() {
        return idShift;
    }

    public boolean isPartial() {
        return partial;
    }

    public int getIncomeRest() {
        return incomeRest;
    }

    public int getOutcomeRest() {
        return outcomeRest;
    }

    @Override
    public String toString()
    {
        return "Encashment{" + "id=" + id + ", date=" + date + ", sum=" + sum + ", idShift=" + idShift + ", partial=" + partial + ", incomeRest=" + incomeRest + ", outcomeRest=" + outcomeRest + '}';
    }
}
