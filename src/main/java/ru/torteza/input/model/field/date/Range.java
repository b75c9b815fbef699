/*
 * An immutable, serializable triple of from, to and current dates produced by a DateRange. Null
 * members are omitted from JSON, and DateField treats a null bound as open.
 */
package ru.torteza.input.model.field.date;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.Date;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class Range implements Serializable{

    public static final long serialVersionUID = 0L;

    private final Date from;
    private final Date to;
    private final Date current;

    /**
     * No ordering is checked here; only AbsoluteDateRange's date constructor validates its
     * arguments.
     */
    public Range(Date from, Date to, Date curr) {
        this.from = from;
        this.to = to;
        this.current = curr;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public Date getCurrent() {
        return current;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Range{");
        sb.append("from=").append(from);
        sb.append(", to=").append(to);
        sb.append(", current=").append(current);
        sb.append('}');
        return sb.toString();
    }
}
