/*
 * Reports the library version as a fixed string.
 */
package ru.torteza.hdw;

public class Hardware {

    public static String getVersion() {
        return "3.6.0";
    }
}
