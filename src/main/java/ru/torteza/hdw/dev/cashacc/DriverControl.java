package ru.torteza.hdw.dev.cashacc;

/**
 * A driver's own service functions; a driver without them gives null.
 */
public interface DriverControl {
}
