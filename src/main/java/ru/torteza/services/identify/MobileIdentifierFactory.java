/*
 * Turns a chain entry from a country's params.properties into an identifier. "bdpn" and "range"
 * each go to their own factory with the country directory, and any other name throws
 * IllegalArgumentException.
 */
package ru.torteza.services.identify;

import java.io.File;

import ru.torteza.services.identify.bdpn.BdpnFactory;
import ru.torteza.services.identify.range.RangeFactory;

public class MobileIdentifierFactory {

  private MobileIdentifierFactory() {
  }

  public static MobileIdentifier create(String type, File path) {
    MobileIdentifier identifier;
    if ("bdpn".equals(type)) {
      identifier = BdpnFactory.createValidator(path);
    } else if ("range".equals(type)) {
      identifier = RangeFactory.createValidator(path);
    } else {
      throw new IllegalArgumentException("Unknown validator type: " + type);
    }

    return identifier;
  }
}
