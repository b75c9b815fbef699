package ru.torteza.io.serial;

/**
 * The code is the bit count, which is also the config text.
 */
public enum DataBits {
    Five(5),
    Six(6),
    Seven(7),
    Eight(8);

    private final int code;

    DataBits(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * "8" finds Eight; any other text throws IllegalArgumentException.
     */
    public static DataBits value(String name) {
        for (DataBits db : DataBits.values()) {
            if (Integer.toString(db.code).equals(name)) return db;
        }
        throw new IllegalArgumentException("Data bits are wrong: " + name);
    }
}
