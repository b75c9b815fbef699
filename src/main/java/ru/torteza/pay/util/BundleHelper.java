/*
 * Looks up a ResourceBundle by base name and returns null instead of throwing when none is found.
 */
package ru.torteza.pay.util;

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
    }
    return bundle;
  }

}
