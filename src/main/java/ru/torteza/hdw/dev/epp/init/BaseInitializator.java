package ru.torteza.hdw.dev.epp.init;

/**
 * Base of the PIN pad key initializators.
 */
public abstract class BaseInitializator implements Initializator {
}
