package ru.torteza.hardware.lookup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

abstract class LookupEngine {
  /**
   * Производит поиск всех Driver-классов в библиотеке.
   * <p>
   * Метод открывает файл {@code path} (при его отсутствии - в каталоге {@code ./dist/}) и
   * производит его сканирование. Отбираются записи {@code jar}-файла, имя которых соответствует
   * шаблону {@code ^ru/torteza/hardware/.*\/.*\/(driver\/)?(Driver|Api|Factory).*\$},
   * например ru/torteza/hardware/cvd/bst180/driver/Driver.class.
   * <p>
   * Первый элемент пути после префикса берется за категорию, второй - за тип драйвера.
   * @param path Путь (jar-файл) к исследуемому ресурсу
   * @param devices Набор имен драйверов устройств
   */
  protected static void process(String path, Set<DeviceDescription> devices) {
    // A path that is not an existing file is retried relative to ./dist/. If neither is a file,
    // the path is skipped silently.
    File file = new File(path);
    if (!file.isFile()) {
      file = new File("./dist/", path);
    }
    if (file.isFile()) {
      JarFile jf = null;
      try {
        jf = new JarFile(file);
        Enumeration<JarEntry> en = jf.entries();
        while (en.hasMoreElements()) {
          JarEntry je = en.nextElement();
          // The pattern requires at least two folders after the prefix. For example,
          // ru/torteza/hardware/cvd/bst180/driver/Driver.class splits into cvd, bst180, driver,
          // Driver.class, giving category cvd and type bst180.
          if (je.getName().matches("^ru/torteza/hardware/.*/.*/(driver/)?(Driver|Api|Factory).*$")) {
            String[] content = je.getName().substring("ru/torteza/hardware/".length()).split("/");
            // A jar with several matching entries for one type adds the same category/type
            // repeatedly. The set's equals keeps only the first description.
            processNewFormat2(jf, content[0], content[1], devices);
          }
        }
      } catch (IOException e) {
        // Ошибка чтения файла: файл пропускается
      } finally {
        if (jf != null) {
          try {
            jf.close();
          } catch (IOException e) {
            // Ошибка закрытия игнорируется
          }
        }
      }
    }
  }
  
  /**
   * Добавляет описание драйвера. Если в архиве есть файл {@code desc}, свойства
   * {@code name}, {@code description} и {@code hidden} берутся из него; иначе имя - тип в верхнем
   * регистре, описание - пустая строка.
   */
  private static void processNewFormat2(JarFile jf, String cl, String type, Set<DeviceDescription> devices) {
    // done is set only after the desc file has loaded. An absent entry or stream falls through to
    // the default description.
    boolean done = false;
    InputStreamReader isr = null;
    try {
      JarEntry je = jf.getJarEntry("ru/torteza/hardware/" + cl + "/" + type + "/desc");
      if (je != null) {
        InputStream is = jf.getInputStream(je);
        if (is != null) {
          Properties prop = new Properties();
          isr = new InputStreamReader(is, "UTF-8");
          prop.load(isr);
          done = true;
          devices.add(new DeviceDescription(cl, type, prop.getProperty("name"), prop.getProperty("description"),
              Boolean.parseBoolean(prop.getProperty("hidden", "false"))));
        }
      }
      if (!done) {
        // Upper-casing with Locale.ENGLISH keeps the default name the same whatever the system
        // locale is.
        devices.add(new DeviceDescription(cl, type, type.toUpperCase(Locale.ENGLISH), ""));
      }
    } catch (IOException e) {
      // Ошибка чтения описания: драйвер пропускается
    } finally {
      try {
        if (isr != null)
          isr.close();
      } catch (IOException e) {
        // Ошибка закрытия игнорируется
      }
    }
  }
  
  /**
   * Описывает критерий, по которому происходит просмотр ресурсов из путей.
   * @param path Путь к файлу
   * @return {@code true}, если файл подлежит просмотру
   */
  protected static boolean canSearch(String path) {
    // Only jars whose names contain device-...-driver.jar or torteza-hardware-....jar are
    // opened. All other class-path items are skipped.
    return path.matches("^.*device-.*-driver\\.jar$") || path.matches("^.*torteza-hardware-.*\\.jar$");
  }
}
