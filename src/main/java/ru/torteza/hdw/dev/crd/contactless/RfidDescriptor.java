/*
 * Describes which contactless modes a reader supports, as a bit mask that is tested one flag at a
 * time.
 */
package ru.torteza.hdw.dev.crd.contactless;

public class RfidDescriptor {
    public static final int SUPPORT_MODE_NFC = 1;
    public static final int SUPPORT_MODE_14443B = 2;
    public static final int SUPPORT_MODE_ICODE = 4;

    private final int abilities;

    public RfidDescriptor(int abilities) {
        this.abilities = abilities;
    }

    public final boolean isFeatureSupport(int feature) {
        // With abilities 5, NFC (1) and ICODE (4) report true and 14443B (2) reports false; a
        // combined argument such as 3 is true if either bit is set.
        return (abilities & feature) > 0;
    }

    @Override
    public String toString() {
        return "Description{" +
                "MODE_ICODE = " + isFeatureSupport(SUPPORT_MODE_ICODE) + "  " +
                "MODE_14443B = " + isFeatureSupport(SUPPORT_MODE_14443B) + "  " +
                "MODE_NFC = " + isFeatureSupport(SUPPORT_MODE_NFC) + '}';
    }
}
