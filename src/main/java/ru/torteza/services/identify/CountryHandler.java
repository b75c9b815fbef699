/*
 * Holds one country's number rules: the exact number length, the required leading character and
 * the ordered chain of identifiers asked for an operator.
 */
package ru.torteza.services.identify;

import java.util.List;

public class CountryHandler {

    private final int length;
    private final char prefix;
    private final List<MobileIdentifier> identifiers;

    /**
     * Rejects a non-positive length and a null chain; an empty chain is accepted, and then every
     * lookup for the country returns UNKNOWN.
     */
    public CountryHandler(final int length, final char prefix, final List<MobileIdentifier> identifiers) {
        if (length <= 0) {
            throw new IllegalArgumentException("Wrong length");
        }

        if (identifiers == null) {
            throw new NullPointerException("Chain must exits");
        }

        this.length = length;
        this.prefix = prefix;
        this.identifiers = identifiers;
    }

    public int getLength() {
        return length;
    }

    public char getPrefix() {
        return prefix;
    }

    public List<MobileIdentifier> getIdentifiers() {
        return identifiers;
    }

}
