package ru.torteza.hardware.currency.add;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.Sum;

/**
 * Сборник денежных средств в нескольких валютах.
 * <p>
 * Класс создает сборник средств в нескольких валютах. При создании в конструкторе указывается
 * список обслуживаемых валют. При внесении указывается не только номинал внесенной купюры, но и ее
 * валюта. Внесение купюры в неподдерживаемой валюте приведет к исключительной ситуации.
 */
public class MultiCurrencyKeeper {
  private final Map<Denomination, Integer> map = new HashMap<>();
  private final Set<String> currencies;

  /**
   * Создает новый объект.
   * <p>
   * Конструктор производит инициализацию полей и проверку входных данных. Параметр currencies
   * содержит список поддерживаемых валют. Валюта должна быть задана трехсимвольно. Например,
   * рубль обозначается как RUB, евро - EUR.
   *
   * @param currencies Набор поддерживаемых кода валют
   */
  public MultiCurrencyKeeper(Set<String> currencies) {
    // An empty set is accepted. The keeper is then built, but every later add fails the currency
    // check.
    if (currencies == null)
      throw new NullPointerException("Currencies is null");
    // Each code must be non-null and exactly three characters long. The first bad entry aborts
    // construction.
    for (String curr : currencies) {
      if (curr == null)
        throw new NullPointerException("Currency in set is null");
      if (curr.length() != 3)
        throw new IllegalArgumentException("Wrong currency code: " + curr);
    }

    // The set is wrapped read-only, so getCurrencies cannot be used to add or remove supported
    // codes.
    this.currencies = Collections.unmodifiableSet(currencies);
  }

  /**
   * Возвращает список поддерживаемых валют.
   *
   * @return Набор поддерживаемых валют
   */
  public Set<String> getCurrencies() {
    return currencies;
  }

  /**
   * Возвращает сумму в текущем состоянии хранилища.
   * <p>
   * Параметр {@code currency} содержит 3-буквенный код валюты, сумму в которой необходимо получить.
   * Сумма хранится в объекте {@link Sum}.
   * @param currency Код валюты (RUB, EUR, USD)
   * @return Объект, содержащий сумму в заданной валюте
   * @throws NullPointerException Код валюты передан нулевым значением
   * @throws IllegalArgumentException Код валюты не содержит три символа или не поддерживается
   *  хранилищем 
   */
  public Sum getSum(String currency) {
    // The checks run from the cheapest to the most specific. A null code fails before length() is
    // called, and a malformed code fails before the membership test.
    if (currency == null)
      throw new NullPointerException("Currency is null");
    if (currency.length() != 3)
      throw new IllegalArgumentException("Wrong currency code: " + currency);
    if (!this.currencies.contains(currency))
      throw new IllegalArgumentException("Keeper is not support currency: " + currency);
    
    // Only denominations of the requested currency are counted. For example, 2 x 100 RUB plus 1 x
    // 10 EUR gives 200 for RUB. A supported currency with no notes gives 0.
    int value = 0;
    for (Denomination den : map.keySet()) {
      if (den.getCurrency().equals(currency)) {
        int cnt = map.get(den);
        value += den.getNominal() * cnt;
      }
    }
    
    return new Sum(value, currency);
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
   * @param denomination Номинал внесенной купюры, включая код валюты
   * @param count Количество внесенных купюр
   * @throws NullPointerException Полученный в {@code denomination} номинал является нулевым
   * @throws IllegalArgumentException Код валюты полученного номинала не поддерживается
   *  хранилищем, либо получено нулевое или отрицательное значение параметра {@code count}
   */
  public void add(Denomination denomination, int count) {
    // The null check has to come first, because the next check calls getCurrency on the
    // denomination.
    if (denomination == null)
      throw new NullPointerException("Denomination is null");
    if (!this.currencies.contains(denomination.getCurrency()))
      throw new IllegalArgumentException("Keeper is not support currency: " + denomination.getCurrency());
    // Only positive counts are stored, so every value in the map is at least 1.
    if (count <= 0) 
      throw new IllegalArgumentException("Count must be positive. Value is " + count);

    Integer cnt = map.get(denomination);
    // The first deposit of a denomination creates its entry, and later deposits add to it.
    if (cnt == null) {
      map.put(denomination, count);
    } else {
      map.put(denomination, cnt + count);
    }
  }
}
