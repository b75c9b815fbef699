package ru.torteza.input.model.advanced.messages;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts of the scenario engine (messages*.properties beside this class). A key with no
 * text gives the key itself.
 */
public final class B {

    private static final String BUNDLE = "ru.torteza.input.model.advanced.messages.messages";
    private static volatile Locale locale = Locale.getDefault();

    private B() {
    }

    public static void setLocale(Locale locale) {
        B.locale = locale != null ? locale : Locale.getDefault();
    }

    public static String get(String key) {
        try {
            return ResourceBundle.getBundle(BUNDLE, locale, B.class.getClassLoader()).getString(key);
        } catch (MissingResourceException ex) {
            return key;
        }
    }
}
