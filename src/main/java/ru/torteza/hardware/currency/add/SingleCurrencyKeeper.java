package ru.torteza.hardware.currency.add;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.Sum;

/**
 * Сборник средств в одной валюте.
 * <p>
 * В момент создания устанавливается код валюты; в сборник допустимо вносить только купюры этой
 * валюты. В случае внесения средств в другой валюте возвращается ошибка.
 */
public class SingleCurrencyKeeper implements Serializable {
  private static final long serialVersionUID = 1L;
  
  private final Map<Denomination, Integer> map = new HashMap<>();
  private final String currency;
  
  /**
   * Создает сборник с заданным кодом валюты.
   * <p>
   * Параметр {@code currency} задаёт код, в котором будет вестись учет средств.
   * @param currency 3-буквенный код валюты
   */
  public SingleCurrencyKeeper(String currency) {
    // The code must be non-null and three characters long after trimming. Both failures throw
    // NullPointerException.
    if (currency == null)
      throw new NullPointerException("Curreny is null");
    if (currency.trim().length() != 3) 
      throw new NullPointerException("Wrong currency code: " + currency);

    this.currency = currency.trim();
  }

  /**
   * Возвращает код обслуживаемой валюты
   * @return 3-буквенный код валюты
   */
  public String getCurrency() {
    return currency;
  }
  
  /**
   * Возвращает сумму, хранящуюся в сборнике.
   * @return Хранящаяся в сборнике сумма
   */
  public Sum getSum() {
    // No currency filter is needed here, because add rejects denominations of any other currency.
    // For example, 3 x 50 plus 1 x 100 gives 250.
    int value = 0;
    for (Denomination den : map.keySet()) {
      int cnt = map.get(den);
      value += den.getNominal() * cnt;
    }
    
    return new Sum(value, this.currency);
  }

  /**
   * Добавляет одну купюру
   * @param denomination Номинал внесенной купюры, включая код валюты
   */
  public void add(Denomination denomination) {
    add(denomination, 1);
  }

  /**
   * Добавляет заданное количество купюр.
   * @param denomination Номинал внесенной купюры
   * @param count Количество внесенных купюр
   * @throws NullPointerException Полученный в {@code denomination} номинал является нулевым
   * @throws IllegalArgumentException Код валюты полученного номинала не поддерживается
   *  хранилищем, либо получено нулевое или отрицательное значение параметра {@code count}
   */
  public void add(Denomination denomination, int count) {
    if (denomination == null)
      throw new NullPointerException("Denomination is null");
    // The currency check runs before the count check. A foreign note with a bad count reports the
    // currency error.
    if (!this.currency.equals(denomination.getCurrency()))
      throw new IllegalArgumentException("Wrong denomination currency");
    if (count <= 0) 
      throw new IllegalArgumentException("Count must be positive. Value is " + count);

    // The first deposit creates the entry and later deposits add to it. Because of the count
    // check, values are always at least 1.
    Integer cnt = map.get(denomination);
    if (cnt == null) {
      map.put(denomination, count);
    } else {
      map.put(denomination, cnt + count);
    }
  }

  /**
   * Возвращает номиналы и количество внесенных купюр
   * @return Неизменяемый словарь хранящихся купюр
   */
  public Map<Denomination, Integer> getDenominations() {
    // This is a read-only view rather than a snapshot. Later deposits show through it.
    return Collections.unmodifiableMap(map);
  }
}
