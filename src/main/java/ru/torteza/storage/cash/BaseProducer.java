/*
 * Producer whose denomination set starts empty and is replaced as a whole by setDenominations.
 */
package ru.torteza.storage.cash;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.torteza.hardware.currency.Denomination;

public class BaseProducer implements Producer {
    private Set<Denomination> denominations = new HashSet<Denomination>();

    @Override
    public Set<Denomination> getDenominations() {
        return denominations;
    }

    public void setDenominations(Set<Denomination> denominations) {
        if(denominations == null){
            throw new NullPointerException("Denomination can't be null");
        }
        // Callers of getDenominations get a read-only view, but changes made through the caller's
        // own set still show through it.
        this.denominations = Collections.unmodifiableSet(denominations);
    }
}
