/*
 * Value returned by Box.empty, made of the counts taken out and the empty time.
 */
package ru.torteza.storage.cash;

import java.util.Date;
import java.util.Map;

import ru.torteza.hardware.currency.Denomination;

public class Collection {
    private final Map<Denomination, Integer> counts;
    private final Date lastEmpty;

    public Collection(Map<Denomination, Integer> counts, Date lastEmpty) {
        if(counts == null){
            // Unlike the other classes here, a null map fails with IllegalArgumentException rather
            // than NullPointerException. The map is kept without copying, and lastEmpty may be
            // null.
            throw new IllegalArgumentException("Counts must be specify");
        }
        this.counts = counts;
        this.lastEmpty = lastEmpty;
    }

    public Map<Denomination, Integer> getCounts() {
        return counts;
    }

    public Date getLastEmpty() {
        return lastEmpty;
    }

    @Override
    public String toString() {
        return "Collection{" +
                "counts=" + counts +
                ", lastEmpty=" + lastEmpty +
                '}';
    }
}
