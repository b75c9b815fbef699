/*
 * Builds the range-based MobileIdentifier as a SimpleRangeIdentifier reading from the given
 * directory; it answers -1 until load succeeds.
 */
package ru.torteza.services.identify.range;

import java.io.File;

import ru.torteza.services.identify.MobileIdentifier;

public class RangeFactory {

    private RangeFactory() {
    }

    public static MobileIdentifier createValidator(File file) {
        return new SimpleRangeIdentifier(file);
    }
}
