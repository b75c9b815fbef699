/*
 * A DateRange fixed to concrete dates that Jackson writes as a single "range" object. Null parts
 * are left out of the JSON.
 */
package ru.torteza.input.model.field.date;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class AbsoluteDateRange implements DateRange {

    public static final long serialVersionUID = 0L;

    @JsonProperty("range")
    private Range range;

    public AbsoluteDateRange() {
    }

    /**
     * Either bound may be null, which means open on that side. A null curr becomes the moment of
     * construction. Because before and after are strict, a curr equal to a bound is accepted. With
     * fixed past bounds and no curr, the current time falls outside and the constructor throws.
     */
    public AbsoluteDateRange(Date from, Date to, Date curr) {
        if(from != null && to != null) {
            if(from.after(to)) {
                throw new IllegalArgumentException("'From' must be less 'to'");
            }
        }
        if(curr == null) {
            curr = new Date();
        }
        if((from != null && curr.before(from)) || (to != null && curr.after(to))) {
            throw new IllegalArgumentException("Current value must be in range " + from + "main" + to);
        }
        this.range = new Range(from, to, curr);
    }

    public void setRange(Range range) {
        this.range = range;
    }

    /**
     * The Jackson path stores the given Range as-is and skips every check made by the other
     * constructor.
     */
    @JsonCreator
    public AbsoluteDateRange(@JsonProperty("range") Range range) {
        this.range = range;
    }

    public Range getRange() {
        return range;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AbsoluteDateRange{");
        sb.append("range=").append(range);
        sb.append('}');
        return sb.toString();
    }
}
