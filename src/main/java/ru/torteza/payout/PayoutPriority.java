/*
 * Registration priority levels for dispensers; lower numbers are tried first because the facade
 * keeps devices in ascending key order.
 */
package ru.torteza.payout;

public class PayoutPriority {

    /**
     * Наивысший приоритет
     */
    public static final int HIGHEST = 0;
    public static final int HIGH = HIGHEST + 20;
    public static final int MEDIUM = HIGHEST + 40;
    public static final int LOW = HIGHEST + 60;
    public static final int LOWEST = HIGHEST + 80;

}
