package ru.torteza.hdw.dev.crd;

/**
 * Holds no settings. It is still passed to every reader driver constructor.
 */
public class CardReaderOptions {
}
