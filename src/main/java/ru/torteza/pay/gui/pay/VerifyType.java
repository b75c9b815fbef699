package ru.torteza.pay.gui.pay;

/**
 * Тип проверки
 */
public enum VerifyType {

    VERIFY,
    OPTIONAL,
    NO,
    HALF_ONLINE;

    /**
     * Looks the type up by ordinal, so ids 0 to 3 give VERIFY through HALF_ONLINE. Any other id
     * throws ArrayIndexOutOfBoundsException, and reordering the constants changes the mapping.
     */
    public static VerifyType getTypeById(int id) {
        return VerifyType.values()[id];
    }
}
