/*
 * Reads a required non-negative integer from Properties. A missing value or one that is not all
 * digits becomes a CreatingException.
 */
package ru.torteza.hdw.utils;

import java.util.Properties;

import ru.torteza.hdw.CreatingException;

public class PropHelper {
    public static int readIntParam(Properties prop, String key) throws CreatingException {
        String value = prop.getProperty(key);
        if (value == null)
            throw new CreatingException("Param '" + key + "' is not found");

        // Only plain digits pass, so "-1" or " 5" are rejected.
        if (!value.matches("\\d+"))
            throw new CreatingException("Param '" + key + "' must be number");

        return Integer.parseInt(value);
    }
}
