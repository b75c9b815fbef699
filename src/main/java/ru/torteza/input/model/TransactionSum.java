/*
 * Transaction amount held as an integer of minor units, plus its number of fraction digits, which
 * starts at the fixed default of 2.
 */
package ru.torteza.input.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Сумма.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TransactionSum implements Serializable {
    public static final int defaultFractionDigits = 2;
    static final long serialVersionUID = -1L;
    private int sum;
    private int fractionDigits;

    /**
     * Jackson builds instances through this constructor from the "sum" property, and
     * fractionDigits then takes the default.
     */
    @JsonCreator
    public TransactionSum(@JsonProperty("sum") int sum) {
        this.sum = sum;
        this.fractionDigits = defaultFractionDigits;
    }

    /**
     * 12.34f scales to about 1234.00002 and rounds to 1234.
     */
    public TransactionSum(float floatSum) {
        this.sum = (int) Math.round(floatSum * Math.pow(10, defaultFractionDigits));
        this.fractionDigits = defaultFractionDigits;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getFractionDigits() {
        return fractionDigits;
    }

    /**
     * Only records the digit count; sum is not rescaled.
     */
    public void setFractionDigits(int fractionDigits) {
        this.fractionDigits = fractionDigits;
    }

    @Override
    public String toString() {
        return "TransactionSum{" +
                "sum=" + sum +
                ", fractionDigits=" + fractionDigits +
                '}';
    }
}
