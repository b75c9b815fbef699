package ru.torteza.hdw.dev.epp;

/**
 * Hears the entry of one key component typed in by hand.
 */
public interface ComponentEntryListener {
}
