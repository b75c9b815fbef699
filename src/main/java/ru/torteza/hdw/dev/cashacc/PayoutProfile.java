/*
 * Holds a payout profile as a title, a description and a map from denomination to count, all fixed
 * at construction. The map is stored and returned as the same reference that was passed in.
 * Equality and hashing combine all three fields, so two profiles match only when title,
 * description and map are all equal.
 */
package ru.torteza.hdw.dev.cashacc;

import java.util.Map;
import java.util.Objects;

import ru.torteza.hardware.currency.Denomination;

public class PayoutProfile {
    private final String title, desc;
    private final Map<Denomination, Integer> counts;

    public PayoutProfile(String title, String desc, Map<Denomination, Integer> counts) {
        this.title = title;
        this.desc = desc;
        this.counts = counts;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Map<Denomination, Integer> getCounts() {
        return counts;
    }

    @Override
    public String toString() {
        return "PayoutProfile{" +
                ", title=" + title +
                ", desc=" + desc +
                ", counts=" + counts +
                "}";
    }

    /**
     * Starts from 7 and folds in each field with a factor of 31; a null field adds 0 through
     * Objects.hashCode, so equal profiles, nulls included, always hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 31 * hash + Objects.hashCode(this.title);
        hash = 31 * hash + Objects.hashCode(this.desc);
        hash = 31 * hash + Objects.hashCode(this.counts);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class comparison means an instance of a subclass is never equal to a plain
        // PayoutProfile, even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PayoutProfile other = (PayoutProfile) obj;
        if (!Objects.equals(this.title, other.title)) {
            return false;
        }
        if (!Objects.equals(this.desc, other.desc)) {
            return false;
        }
        if (!Objects.equals(this.counts, other.counts)) {
            return false;
        }
        return true;
    }
}
