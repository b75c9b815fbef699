package ru.torteza.hdw.dev.crd;

/**
 * Card motion of a motorised reader; a reader without a motor gives null.
 */
public interface MotorApi {
}
