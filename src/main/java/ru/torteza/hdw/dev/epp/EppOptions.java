package ru.torteza.hdw.dev.epp;

/**
 * Holds no settings. It is still passed to every PIN pad driver.
 */
public class EppOptions {
}
