/*
 * Classifies a balance lock level: 0 or 1 means not exceeded, 2 means notify, and 3 means
 * exceeded. Any other value, such as 5, makes all three checks false.
 */
package ru.torteza.pay.app;

public class PointParams {
    private int balanceLock;

    public void setBalanceLock(int balanceLock) {
        this.balanceLock = balanceLock;
    }

    public boolean isLimitNotExceed(){
        return balanceLock == 0 || balanceLock == 1;
    }

    public boolean isLimitExceed(){
        return balanceLock == 3;
    }

    public boolean isLimitNotify(){
        return balanceLock == 2;
    }

}
