/*
 * Producer with no denomination set.
 */
package ru.torteza.storage.cash;

import java.util.Set;

import ru.torteza.hardware.currency.Denomination;

/**
 * Производитель без известного набора номиналов.
 */
class VoidProducer implements Producer {

    @Override
    public Set<Denomination> getDenominations() {
        // Returns null, not an empty set, so callers must test for null.
        return null;
    }
    
}
