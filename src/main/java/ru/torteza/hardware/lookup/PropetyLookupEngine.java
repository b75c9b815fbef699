package ru.torteza.hardware.lookup;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Поиск декларированных в параметре "hardware.lookup.devices" устройств.
 * <p>
 * Значение свойства содержит элементы вида {@code категория/тип}, разделенные символами
 * {@code ;}, {@code ,}, {@code :} или пробелом.
 */
class PropetyLookupEngine {
  public static Set<DeviceDescription> lookup() {
    Set<DeviceDescription> devices = new HashSet<>();
    String devs = System.getProperty("hardware.lookup.devices");
    if (devs != null) {
      // Example: "cardreader/abc;epp/x" gives category cardreader with type abc and name ABC, and
      // category epp with type x and name X. The description is null.
      String[] ss = devs.split(";|,|:| ");
      for (String s : ss) {
        String[] res = s.split("/");
        // Items without exactly one '/' are ignored. This includes empty items from adjacent
        // separators.
        if (res.length == 2) {
          devices.add(new DeviceDescription(res[0], res[1], res[1].toUpperCase(Locale.ENGLISH), null));
        }
      }
    }
    return devices;
  }  
}
