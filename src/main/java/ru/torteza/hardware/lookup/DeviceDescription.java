package ru.torteza.hardware.lookup;

/**
 * Содержит информацию об устройстве.
 * <p>
 * Класс позволяет определить хранящиеся свойства устройства:
 * <ul>
 * <li>категория</li>  
 * <li>тип</li>  
 * <li>наименование</li>  
 * <li>краткое описание или назначение</li>  
 * <li>признак скрытости</li>  
 * </ul>
 */
public class DeviceDescription {
  private final String category;
  private final String type;
  private final String name;
  private final String description;
  private final boolean hidden;

  /**
   * Создание объекта с заданными параметрами.
   * <p>
   * Метод позволяет создать объект с заданными параметрами. Допускается указание нулевых значений
   * параметров {@code category}, {@code type}, {@code name}, {@code description}.
   * @param category Категория драйвера
   * @param type Тип драйвера
   * @param name Наименование устройства
   * @param description Краткое описание драйвера
   */
  public DeviceDescription(String category, String type, String name, String description) {
    this(category, type, name, description, false);
  }

  /**
   * Создание объекта с заданными параметрами и признаком видимости.
   * <p>
   * Метод позволяет создать объект с заданными параметрами. Допускается указание нулевых значений
   * параметров {@code category}, {@code type}, {@code name}, {@code description}.
   * @param category Категория драйвера
   * @param type Тип драйвера
   * @param name Наименование устройства
   * @param description Краткое описание драйвера
   * @param hidden Признак скрытости: {@code true} - объект скрыт
   */
  public DeviceDescription(String category,
                           String type,
                           String name,
                           String description,
                           boolean hidden) {
    this.category = category;
    this.type = type;
    this.name = name;
    this.description = description;
    this.hidden = hidden;
  }

  /**
   * Возвращает категорию устройства.
   * @return Категория устройства 
   */
  public String getCategory() {
    return this.category;
  }

  /**
   * Возвращает описание устройства или его краткое назначение.
   * @return Краткое описание драйвера
   */
  public String getDescription() {
    return this.description;
  }

  /**
   * Возвращает название устройства.
   * @return Наименование устройства
   */
  public String getName() {
    return this.name;
  }

  /**
   * Возвращает тип драйвера.
   * @return Тип драйвера
   */
  public String getType() {
    return this.type;
  }

  /**
   * Возвращает признак скрытости объекта.
   * @return Значение {@code true} - объект скрыт
   */
  public boolean isHidden() {
    return this.hidden;
  }

  @Override
  public String toString() {
    return "DeviceDescription{" + 
           "category=" + category + 
           ", type=" + type + 
           ", name=" + name + 
           ", description=" + description + 
           ", hidden=" + hidden + '}';
  }

  /**
   * Equality uses only category and type. Name, description and hidden are ignored, so a set holds
   * one entry per category/type pair.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    // Comparing getClass means an instance of a subclass never equals an instance of this class.
    if (obj != null && getClass() == obj.getClass()) {
      DeviceDescription other = (DeviceDescription) obj;
      if (category == null ? other.category == null : category.equals(other.category))
        if (type == null ? other.type == null : type.equals(other.type))
          result = true;
    }
    return result;    
  }

  @Override
  public int hashCode() {
    // The hash uses the same two fields as equals, so equal objects always hash alike.
    int hash = 7;
    hash = 23 * hash + (category != null ? category.hashCode() : 0);
    hash = 23 * hash + (type != null ? type.hashCode() : 0);
    return hash;
  }
}
