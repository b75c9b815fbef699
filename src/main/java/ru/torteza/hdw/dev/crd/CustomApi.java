package ru.torteza.hdw.dev.crd;

/**
 * A reader's own extra functions; a reader without them gives null.
 */
public interface CustomApi {
}
