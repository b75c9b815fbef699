/*
 * Immutable holder for three integer amounts: incoming, outgoing and commission. They are set once
 * in the constructor and read through getters and toString.
 */
package ru.torteza.pay.app;

public class SumResult {
    private int sumIn;
    private int sumOut;
    private int sumComm;

    public SumResult(int sumIn, int sumOut, int sumComm) {
        this.sumIn = sumIn;
        this.sumOut = sumOut;
        this.sumComm = sumComm;
    }

    public int getSumIn() {
        return sumIn;
    }

    public int getSumOut() {
        return sumOut;
    }

    public int getSumComm() {
        return sumComm;
    }

    @Override
    public String toString() {
        return "SumResult{" +
                "sumIn=" + sumIn +
                ", sumOut=" + sumOut +
                ", sumComm=" + sumComm +
                '}';
    }
}
