package ru.torteza.services.identify;

import java.io.IOException;

/**
 * load() must complete before getOperator is called.
 */
public interface MobileIdentifier {

  /**
   * Returned when no operator matches.
   */
  static final short UNKNOWN = -1;

  /**
   * <p>
   * Returns provider id for mobile phone number.
   * </p>
   *
   * @param number mobile phone number
   * @return Provider id or {@code UNKNOWN}
   */
  short getOperator(String number);

  void load() throws IOException;
}
