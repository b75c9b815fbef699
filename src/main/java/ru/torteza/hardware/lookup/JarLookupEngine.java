package ru.torteza.hardware.lookup;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Класс обеспечивает поиск устройств в библиотеках из {@code java.class.path}.
 * <p>
 * Из параметра {@code java.class.path} JVM отбираются библиотеки, в которых возможно
 * обнаружение драйверов, и каждая из них передается на обработку методу
 * {@link LookupEngine#process(java.lang.String, java.util.Set)}.
 */
class JarLookupEngine extends LookupEngine {
  
  private JarLookupEngine () {
    // Конструктор по умолчанию с видимостью private; создание объектов запрещено
  }
  
  /**
   * Производит перечисление всех файлов, найденных в системной переменной
   * {@code java.class.path}, при поиске устройств.
   * <p>
   * Подходящие по имени файлы (см. {@link LookupEngine#canSearch(java.lang.String)})
   * передаются на обработку процедуре {@link #process(java.lang.String, java.util.Set)}.
   *
   * @return набор устройств, обнаруженных в системе и подпадающих под шаблон
   */
  public static Set<DeviceDescription> lookup() {
    Set<DeviceDescription> devices = new HashSet<>();
    // Splitting on the platform path separator keeps drive letters in Windows paths intact.
    for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
      if (canSearch(path))
        process(path, devices);
    }
    return devices;
  }
}
