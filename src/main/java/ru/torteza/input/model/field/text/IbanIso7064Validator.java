/*
 * Accepts a digit string whose value modulo 97 equals 1, the ISO 7064 check used for IBANs.
 * BaseNumericValidator has already rejected null, empty and non-digit input before this runs.
 */
package ru.torteza.input.model.field.text;

import java.math.BigInteger;

/**
 * Реализация валидатора 7064 ISO
 */
public class IbanIso7064Validator extends BaseNumericValidator {

    private final static long serialVersionUID = 1L;

    private static final BigInteger MODULUS = new BigInteger("97");

    @Override
    public boolean _validate(String data) {
        BigInteger number = new BigInteger(data);
        return number.mod(MODULUS).intValue() == 1;
    }
}
