package ru.torteza.hardware.currency;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Класс форматирует сумму в соответствии с заданной локалью.
 *
 */
public class SumFormatter {

  public static String asStr(Sum sum) {
    return sum == null ? "-" : asStr(sum.getValue(), sum.getCurrency(), null);
  }

  /**
   * Отформатировать банкноту в локали её валюты.
   *
   * @param denomination банкнота.
   * @return Отформатированная банкнота в виде текста.
   */
  public static String asStr(Denomination denomination) {
    return denomination == null ? "-"
            : asStr(denomination.getNominal(), denomination.getCurrency(), null);
  }

  public static String asStr(Sum sum, String country) {
    return sum == null ? "-" : asStr(sum.getValue(), sum.getCurrency(), country);
  }

  public static String asStr(Denomination denomination, String country) {
    return denomination == null ? "-"
            : asStr(denomination.getNominal(), denomination.getCurrency(), country);
  }

  /**
   * country is passed to Cash.getLocale, so it must be a 3-letter code with its own profile. That
   * profile's locale is then used.
   */
  public static String asStr(int sum, String currency, String country) {
    try {
      String s;
      CashProfile cp = Cash.getCashProfile(currency);
      Locale l;
      if (country == null) {
        l = cp.getLocale();
      } else {
        l = Cash.getLocale(country);
      }
      String template = cp.getTemplate();
      if (template != null) {
        MessageFormat f = new MessageFormat(template, l);
        // Divides by the profile scale, e.g. 12345 with scale 100 formats 123.45.
        s = f.format(new Object[]{(sum * 1.0) / cp.getScale()});
      } else {
        NumberFormat format = NumberFormat.getCurrencyInstance(l);
        // Without a template the amount is divided by the profile scale as well.
        s = format.format(((double) sum) / cp.getScale());
      }
      return s;
    } catch (Throwable e) {
      // Any failure, including an unknown currency, falls back to the default locale and divides
      // by 100.
      return NumberFormat.getCurrencyInstance(Locale.getDefault()).format((double) sum / 100);
    }

  }
}
