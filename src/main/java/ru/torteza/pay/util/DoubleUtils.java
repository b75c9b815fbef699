package ru.torteza.pay.util;

/**
 * Методы работы с вещественными числами
 *
 */
public class DoubleUtils {

  /** Погрешность, определяющая что число == 0 */
  private final static double EPS = 1e-8;

  private DoubleUtils() {
    throw new IllegalAccessError("Utility class");
  }

  /**
   * Определяет что число == 0
   * 
   * @param value Проверяемое число
   * @return True - Да (==0), False - Нет (!=0)
   */
  public static boolean isDoubleZero(double value) {
    // The comparison is strict: a value of exactly 1e-8 is not treated as zero.
    return EPS > Math.abs(value);
  }

  /**
   * Определяет что число == 0
   * 
   * @param value Проверяемое число
   * @param eps Погрешность 0
   * @return True - Да (==0), False - Нет (!=0)
   */
  public static boolean isDoubleZero(double value, double eps) {
    // The sign of eps is ignored. An eps of 0 makes every value non-zero.
    return Math.abs(eps) > Math.abs(value);
  }

}
