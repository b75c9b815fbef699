/*
 * An offset amount paired with a GregorianCalendar field code. RelativeDateRange.getRange passes
 * both straight to Calendar.add. A negative value moves the date backwards.
 */
package ru.torteza.input.model.field.date;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.GregorianCalendar;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RelativeRangeValue implements Serializable {

    /**
     * These constants are the Calendar field numbers themselves, so the JSON "units" value carries
     * those numeric codes. DAY maps to DATE, which add treats as days.
     */
    public static final int YEAR = GregorianCalendar.YEAR;
    public static final int MONTH = GregorianCalendar.MONTH;
    public static final int DAY = GregorianCalendar.DATE;

    public static final long serialVersionUID = 0L;

    private final int value;
    private final int units;

    @JsonCreator
    public RelativeRangeValue(@JsonProperty("value") int value, @JsonProperty("units") int units) {
        this.value = value;
        this.units = units;
    }

    public int getValue() {
        return value;
    }

    public int getUnits() {
        return units;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RelativeRangeValue{");
        sb.append("value=").append(value);
        sb.append(", units=").append(units);
        sb.append('}');
        return sb.toString();
    }
}
