/*
 * An immutable, serializable holder for a from date, a to date and a default date, with a readable
 * toString.
 */
package ru.torteza.input.model.field.date;

import java.io.Serializable;
import java.util.Date;

public class Calendar implements Serializable{
    
    private static final long serialVersionUID = 1L;
    
    private final Date from;
    private final Date to;
    private final Date defaultDate;

    /**
     * The references are stored as given, with no ordering check. Date is mutable, so later
     * changes made by the caller show through the getters.
     */
    public Calendar(Date from, Date to, Date defaultDate) {
        this.from = from;
        this.to = to;
        this.defaultDate = defaultDate;
    }

    
    public Date getFrom()
    {
        return from;
    }

    public Date getTo()
    {
        return to;
    }

    public Date getDefaultDate()
    {
        return defaultDate;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("Calendar{");
        sb.append("from=").append(from);
        sb.append(", to=").append(to);
        sb.append(", defaultDate=").append(defaultDate);
        sb.append('}');
        return sb.toString();
    }
    
}
