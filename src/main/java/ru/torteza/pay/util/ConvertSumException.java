/*
 * Checked exception for a failed number-to-sum conversion; all four constructors just pass message
 * and cause to Exception.
 */
package ru.torteza.pay.util;

/**
 * Исключение конвертации числа в сумму
 *
 */
public class ConvertSumException extends Exception {

  public ConvertSumException() {
    super();
  }

  public ConvertSumException(String detailMessage) {
    super(detailMessage);
  }

  public ConvertSumException(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  public ConvertSumException(Throwable throwable) {
    super(throwable);
  }

}
