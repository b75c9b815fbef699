/*
 * Contract for a holder that can drop all of its held content on request.
 */
package ru.torteza.parser;

public interface Store {
    void clear();
}
