/*
 * Declares a callback interface whose single method takes no arguments and returns nothing.
 */
package ru.torteza.hardware.currency.set;

public interface ChangeListener {
  void afterChange();
}
