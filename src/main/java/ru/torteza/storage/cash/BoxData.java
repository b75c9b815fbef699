/*
 * Serializable snapshot of one box's counts plus its last empty and last refill times. The default
 * constructor gives empty counts and null dates, and only counts must be non-null.
 */
package ru.torteza.storage.cash;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.hardware.currency.Denomination;

class BoxData implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<Denomination, Integer> counts;
    private final Date lastEmpty;
    private final Date lastRefill;

    public BoxData() {
        this.counts = new HashMap<Denomination, Integer>();
        this.lastEmpty = null;
        this.lastRefill = null;
    }

    public BoxData(Map<Denomination, Integer> counts, Date lastEmpty, Date lastRefill) {
        if(counts == null){
            throw new NullPointerException("Counts is null");
        }
        // The map is stored and returned without copying, so the final field does not stop changes
        // to the counts.
        this.counts = counts;
        this.lastEmpty = lastEmpty;
        this.lastRefill = lastRefill;
    }

    public Map<Denomination, Integer> getCounts() {
        return counts;
    }

    public Date getLastEmpty() {
        return lastEmpty;
    }

    public Date getLastRefill() {
        return lastRefill;
    }

    @Override
    public String toString() {
        return "BoxData{" +
                "counts=" + counts +
                ", lastEmpty=" + lastEmpty +
                ", lastRefill=" + lastRefill +
                '}';
    }
}
