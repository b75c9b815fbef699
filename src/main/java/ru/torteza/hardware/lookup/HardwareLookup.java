package ru.torteza.hardware.lookup;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Поиск драйверов, установленных в системе.
 * <p>
 * Основной метод {@link #lookup()}. Источник поиска задается системным свойством
 * {@code hardware.lookup.engine}:
 * <ul>
 * <li>{@code property} - устройства из свойства {@code hardware.lookup.devices};</li> 
 * <li>{@code manifest} - библиотеки из {@code Class-Path} и {@code JavaFX-Class-Path}
 *  файлов {@code META-INF/MANIFEST.MF};</li>
 * <li>{@code jar} - библиотеки из {@code java.class.path}.</li> 
 * </ul>
 * Если свойство не задано, результаты всех трех способов объединяются в один набор.
 * Найденный набор сохраняется в классе.
 * <p>
 * Метод {@link #lookup(java.lang.String)}, в отличие от предыдущего, сузит найденный набор
 * устройств только до тех, у которых описатель {@link DeviceDescription#getCategory()} равен
 * значению параметра {@code category}.
 */
public class HardwareLookup {
  /**
   * Идентификатор категории "устройство чтения карт".
   */
  public static final String CARDREADER = "cardreader";
  
  /**
   * Идентификатор категории "диспенсер карт".
   */
  public static final String CARD_VENDING_DISPENSER = "cvd";
  
  /**
   * Идентификатор категории "шифровальное устройство ПИН-кодов".
   */
  public static final String EPP = "epp";
  
  /**
   * Содержит построенный набор устройств.
   */
  private static Set<DeviceDescription> devices;

  /**
   * Призван запретить создание экземпляра класса, поскольку все методы в нем - статические.
   */
  private HardwareLookup() {
    // Конструктор по умолчанию с видимостью private; создание объектов запрещено
  }

  /**
   * Возвращает набор устройств, обнаруженных в системе.
   * <p>
   * Происходит лишь однократное сканирование системы.
   * @return набор устройств, найденных в системе
   */
  public static synchronized Set<DeviceDescription> lookup() {
    // The scan runs only on the first call. The method is synchronized, so concurrent first calls
    // scan once. Later calls return the same cached set, which is mutable.
    if (devices == null) {
      String engine = System.getProperty("hardware.lookup.engine");
      // The engine name must match exactly. Any other value, or no value, merges all three
      // sources.
      if ("property".equals(engine)) {
        devices = PropetyLookupEngine.lookup();
      } else if ("manifest".equals(engine)) {
        devices = ManifestLookupEngine.lookup();
      } else if ("jar".equals(engine)) {
        devices = JarLookupEngine.lookup();
      } else {
        // Items are kept unique by category and then type. addAll never replaces an item already
        // present, so for a duplicated pair the property source wins, then manifest, then jar.
        devices = new TreeSet<>(new DescComparator());
        devices.addAll(PropetyLookupEngine.lookup());
        devices.addAll(ManifestLookupEngine.lookup());
        devices.addAll(JarLookupEngine.lookup());
      }
    }
    return devices;
  }
    
  /**
   * Возвращает набор устройств, обнаруженных в системе.
   * <p>
   * Данный метод возвращает список устройств, у которых параметр 
   * {@link DeviceDescription#getCategory()} равен значению параметра {@code category}.
   * <p>
   * Набор возвращаемых устройств строит основная процедура {@link #lookup()}.
   * @param category категория устройств, выбираемых в результирующий набор
   * @return набор устройств, найденных в системе, у которых
   *  {@link DeviceDescription#getCategory()} равен параметру {@code category};
   *  {@code null}, если {@code category} равен {@code null}
   */
  public static Set<DeviceDescription> lookup(String category) {
    Set<DeviceDescription> res;
    // A null category returns null, not an empty set. Any other category returns a new set, so
    // callers may change it.
    if (category == null) {
      res = null;
    } else {
      res = new HashSet<>();
      for (DeviceDescription dd : lookup()) {
        if (category.equals(dd.getCategory())) {
          res.add(dd);
        }
      }
    }
    
    return res;
  }
  
  /**
   * Сравнивает описания устройств по категории, затем по типу.
   */
  private static class DescComparator implements Comparator<DeviceDescription>, Serializable {
    private static final long serialVersionUID = 1L;
    
    @Override
    public int compare(DeviceDescription o1, DeviceDescription o2) {
      // Descriptions being compared must have a non-null category and type.
      int cat = o1.getCategory().compareTo(o2.getCategory());
      if (cat == 0)
        cat = o1.getType().compareTo(o2.getType());
      return cat;
    }
  }
}
