package ru.torteza.hdw.dev.epp;

/**
 * Hears the keys pressed while the PIN pad is in open mode.
 */
public interface EppKeyListener {
}
