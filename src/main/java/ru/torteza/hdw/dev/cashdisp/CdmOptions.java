/*
 * Dispenser option object carried by CdmConfiguration; it has no fields or methods.
 */
package ru.torteza.hdw.dev.cashdisp;

public class CdmOptions {
    public CdmOptions() {
    }
}
