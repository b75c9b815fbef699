/*
 * Shared argument check used by the Sum constructor: a currency code must be non-null and exactly
 * three characters long.
 */
package ru.torteza.hardware.currency;

/**
 * Хелпер проверки кодов валют.
 *
 */
public class CurrencyHelper {

  private CurrencyHelper() {
  }

  public static void checkCurrency(String curr) {
    if (curr == null) {
      throw new NullPointerException("Currency in set is null");
    }
    if (curr.length() != 3) {
      throw new IllegalArgumentException("Wrong currency code: " + curr);
    }
  }
}
