/*
 * Builds the bdpn identifier for a country directory using the sorted-array implementation.
 */
package ru.torteza.services.identify.bdpn;

import java.io.File;

import ru.torteza.services.identify.MobileIdentifier;

public class BdpnFactory {

  private BdpnFactory() {
  }

  public static MobileIdentifier createValidator(File file) {
    return new BdpnPlainValidator(file);
  }
}
