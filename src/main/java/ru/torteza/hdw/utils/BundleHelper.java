/*
 * Loads a ResourceBundle by base name using the default locale lookup. When no bundle is found it
 * returns null instead of throwing MissingResourceException.
 */
package ru.torteza.hdw.utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BundleHelper {
    private BundleHelper() {
    }

    public static ResourceBundle getBundle(String path) {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(path);
        } catch (MissingResourceException e) {
            // a missing bundle is reported as null
        }
        return bundle;
    }
}
