/*
 * Maps three field type names to alternative names. get returns the mapped name, or null for any
 * name not in the map.
 */
package ru.torteza.pay.gui.pay;

import java.util.HashMap;
import java.util.Map;

/**
 * Подмена типов
 */
public class Synonyms {

    private Synonyms() {
        throw new IllegalAccessError("Utility class");
    }

    private static final Map<String, String> SYNONYMS_MAP = new HashMap<>();

    static {
        SYNONYMS_MAP.put("numeric", "digital");
        SYNONYMS_MAP.put("group", "letter");
        SYNONYMS_MAP.put("cash", "sum");
    }

    public static String get(String type) {
        return SYNONYMS_MAP.get(type);
    }

}
