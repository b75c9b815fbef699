package ru.torteza.hardware.lookup;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.Manifest;

/**
 * Класс поиска устройств с помощью файлов {@code MANIFEST.MF} библиотек в {@code class.path}.
 * <p>
 * Находятся все ресурсы с именем {@code META-INF/MANIFEST.MF}, из них извлекаются пути
 * библиотек, которые затем обрабатываются методами {@link LookupEngine}.
 */
class ManifestLookupEngine extends LookupEngine {
  
  private ManifestLookupEngine() {}
  
  /**
   * Сканирует значения параметров, хранящихся в файле {@code META-INF/MANIFEST.MF}. Им
   * соответствуют {@code Class-Path} и {@code JavaFX-Class-Path} манифеста.
   * Алгоритм работы данного метода следующий:
   * <ol>
   * <li>Находим все ресурсы, имеющие имя {@code META-INF/MANIFEST.MF}.</li>  
   * <li>Пути из {@code Class-Path} и {@code JavaFX-Class-Path} проверяются на их соответствие
   *  паттерну, включающему в себя подстроку {@code device-.*-driver\.jar} или
   *  {@code torteza-hardware-.*\.jar}. В случае обнаружения подстроки производится внесение
   *  описателя из найденного jar в набор информации об устройствах {@code devices}.</li>  
   * </ol>
   */
  public static Set<DeviceDescription> lookup() {
    Set<DeviceDescription> devices = new HashSet<>();
    try {
      StringBuilder sb = new StringBuilder();
      Enumeration<URL> resources = ManifestLookupEngine.class.getClassLoader()
          .getResources("META-INF/MANIFEST.MF");
      while (resources.hasMoreElements()) {
        try (InputStream in = resources.nextElement().openStream()) {
          // An unreadable manifest is skipped, and the other manifests are still read.
          Manifest manifest = new Manifest(in);
          String val = manifest.getMainAttributes().getValue("JavaFX-Class-Path");
          // The trailing space keeps values from different manifests from running together.
          // Class-Path entries are themselves separated by spaces.
          if (val != null)
            sb.append(val).append(" ");
          val = manifest.getMainAttributes().getValue("Class-Path");
          if (val != null)
            sb.append(val).append(" ");
        } catch (IOException e) {
          // Манифест не прочитан: пропускается
        }
      }
      // Relative entries are resolved by process against the working directory and then against
      // ./dist/.
      for (String path : sb.toString().split(" ")) {
        if (canSearch(path))
          process(path, devices);
      }
    } catch (IOException e) {
      // Ресурсы не найдены: возвращается пустой набор
    }
 
    return devices;
  }
}
