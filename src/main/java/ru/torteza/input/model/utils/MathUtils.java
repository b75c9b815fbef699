/*
 * Compares doubles as equal when identical or differing by less than 0.00001.
 */
package ru.torteza.input.model.utils;

public class MathUtils {
    private MathUtils() {}

    public static boolean equalsDouble(double a, double b) {
        return a == b || (Math.abs(a - b) < 0.00001);
    }
}
