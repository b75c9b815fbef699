package ru.torteza.input.model.field.selector;

import java.util.Calendar;

/**
 * Step of a calendar selector; the period is the java.util.Calendar field that DateStore adds to.
 */
public enum DateStoreType {
    DAY(Calendar.DATE), WEEK(Calendar.WEEK_OF_YEAR), MONTH(Calendar.MONTH), YEAR(Calendar.YEAR);

    private final int period;

    DateStoreType(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }
}
