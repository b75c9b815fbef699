/*
 * A DateRange given as offsets from today's local midnight. The offsets are turned into concrete
 * dates on every getRange call, so the same object yields different dates on different days.
 */
package ru.torteza.input.model.field.date;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.GregorianCalendar;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RelativeDateRange implements DateRange {

    public static final long serialVersionUID = 0L;
    
    @JsonProperty("from")
    private RelativeRangeValue from;
    @JsonProperty("to")
    private RelativeRangeValue to;
    @JsonProperty("current")
    private RelativeRangeValue current;

    public RelativeDateRange() {
    }

    /**
     * These are whole-day offsets. from must be strictly below to, and current must lie within
     * them inclusively. For example, (0, 90, 0) is accepted and (5, 5, 5) is rejected.
     */
    public RelativeDateRange(int from, int to, int current) {
        if(from >= to) {
            throw new IllegalArgumentException("'From' must be less 'to'");
        }
        if(current < from || current > to) {
            throw new IllegalArgumentException("Current value must be in range " + from + "main" + to);
        }
        this.from = new RelativeRangeValue(from, RelativeRangeValue.DAY);
        this.to = new RelativeRangeValue(to, RelativeRangeValue.DAY);
        this.current = new RelativeRangeValue(current, RelativeRangeValue.DAY);
    }

    /**
     * The Jackson path does no validation. A null current becomes 0 days, which is today. A null
     * from or to stays null and becomes an open bound.
     */
    @JsonCreator
    public RelativeDateRange(@JsonProperty("from") RelativeRangeValue from, @JsonProperty("to") RelativeRangeValue to, @JsonProperty("current") RelativeRangeValue current) {
        this.from = from;
        this.to = to;
        this.current = current != null ? current : new RelativeRangeValue(0, RelativeRangeValue.DAY);
    }

    public Range getRange() {
        // Time of day is zeroed in the default time zone, so every offset is counted from
        // midnight.
        GregorianCalendar cal = new GregorianCalendar();
        cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
        cal.set(GregorianCalendar.MINUTE, 0);
        cal.set(GregorianCalendar.SECOND, 0);
        cal.set(GregorianCalendar.MILLISECOND, 0);
        Date today = cal.getTime();

        // Calendar.add clamps month and year shifts. For example, a month-end date plus one MONTH
        // lands on the last day of the shorter month.
        cal.add(current.getUnits(), current.getValue());
        Date dCurrent = cal.getTime();

        Date dFrom = null;
        Date dTo = null;
        if(from != null) {
            // The calendar is shared, so it is reset to midnight today
            // before applying from.
            cal.setTime(today);
            cal.add(from.getUnits(), from.getValue());
            dFrom = cal.getTime();
        }
        if(to != null) {
            // The calendar is reset the same way, so to is also measured from today.
            cal.setTime(today);
            cal.add(to.getUnits(), to.getValue());
            dTo = cal.getTime();
        }
        return new Range(dFrom, dTo, dCurrent);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RelativeDateRange{");
        sb.append("from=").append(from);
        sb.append(", to=").append(to);
        sb.append(", current=").append(current);
        sb.append('}');
        return sb.toString();
    }
}
