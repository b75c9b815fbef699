/*
 * Immutable non-negative amount in minor units of one currency, for example 15050 for 150.50 RUB.
 * Arithmetic returns new instances and requires matching currencies through check; any result
 * below zero is rejected by the constructor, so sub throws IllegalArgumentException when the
 * subtrahend is larger.
 */
package ru.torteza.hardware.currency;

import java.util.Objects;

/**
 * Сумма в текущей валюте в минкоролрных единицах - копейки, центы, топэни.
 *
 */
public class Sum implements Comparable<Sum> {

  private final int value;
  private final String currency;

  public Sum(int value, String currency) {
    if (value < 0) {
      throw new IllegalArgumentException("Value must be great or equals 0");
    }
    CurrencyHelper.checkCurrency(currency);

    this.value = value;
    this.currency = currency;
  }

  public int getValue() {
    return value;
  }

  public String getCurrency() {
    return currency;
  }

  public Sum add(Sum oth) {
    check(oth);
    return new Sum(value + oth.value, currency);
  }

  public Sum sub(Sum oth) {
    check(oth);
    return new Sum(value - oth.value, currency);
  }

  public Sum mul(int multiplier) {
    // A negative multiplier yields a negative value, which the constructor rejects.
    return new Sum(value * multiplier, currency);
  }

  public Sum mul(double multiplier) {
    // Math.round rounds halves up: 101 times 0.5 gives 50.5, stored as 51.
    return new Sum((int) Math.round(((double) value) * multiplier), currency);
  }

  public Sum div(double divider) {
    return new Sum((int) Math.round(((double) value) / divider), currency);
  }

  public boolean isEmpty() {
    return value == 0;
  }

  @Override
  public int compareTo(Sum o) {
    check(o);
    // Both values are non-negative, so the difference fits in an int and its sign gives the order.
    return value - o.value;
  }

  @Override
  public int hashCode() {
    int hash = value + 33;
    hash = 11 * hash + Objects.hashCode(this.currency);
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final Sum other = (Sum) obj;
    if (this.value != other.value) {
      return false;
    }
    return Objects.equals(this.currency, other.currency);
  }

  @Override
  public String toString() {
    return "Sum{" + "value=" + value + ", currency=" + currency + '}';
  }

  /**
   * Проверка совпадения текущей и присоединяемой валют.
   *
   * @param sum присоединяемая сумма.
   */
  private void check(Sum sum) {
    if (sum == null) {
      throw new NullPointerException("Sum is null");
    }
    // Codes are compared exactly, so sums in different currencies are never added, subtracted or
    // compared.
    if (!currency.equals(sum.getCurrency())) {
      throw new IllegalArgumentException("Wrong currency, expected: " + currency + ", obtained: "
              + sum.getCurrency());
    }
  }
}
