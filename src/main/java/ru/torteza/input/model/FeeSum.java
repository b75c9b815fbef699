/*
 * Fee amount held as an integer count of minor units, with an optional name and percentage. The
 * floating-point constructors scale by the class-wide defaultFractionDigits and round to the
 * nearest unit.
 */
package ru.torteza.input.model;

import java.io.Serializable;

public class FeeSum implements Serializable {
    static final long serialVersionUID = 2440727064982518595L;
    /**
     * Static and mutable: setDefaultFractionDigits changes the scaling of every later
     * floating-point construction, but leaves fees already built unchanged.
     */
    private static int defaultFractionDigits = 2;
    private int fee;
    private String feeName;
    private double feePercent;


    public FeeSum() {
    }

    public FeeSum(int fee, String feeName, double feePercent) {
        this.fee = fee;
        this.feeName = feeName;
        this.feePercent = feePercent;
    }

    /**
     * With two digits, 12.34f scales to about 1234.00002 and rounds to 1234. The name stays null
     * and the percent stays 0.
     */
    public FeeSum(float ffee) {
        this.fee = (int) Math.round(ffee * Math.pow(10, defaultFractionDigits));
    }

    public FeeSum(double ffee, String feeName, double feePercent) {
        this.fee = (int) Math.round(ffee * Math.pow(10, defaultFractionDigits));
        this.feeName = feeName;
        this.feePercent = feePercent;
    }

    public static int getDefaultFractionDigits() {
        return defaultFractionDigits;
    }

    public static void setDefaultFractionDigits(int defaultFractionDigits) {
        FeeSum.defaultFractionDigits = defaultFractionDigits;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public double getFeePercent() {
        return feePercent;
    }

    public void setFeePercent(double feePercent) {
        this.feePercent = feePercent;
    }

    @Override
    public String toString() {
        return "FeeSum{" +
                "fee=" + fee +
                ", feeName=" + feeName +
                ", feePercent=" + feePercent +
                '}';
    }
}
