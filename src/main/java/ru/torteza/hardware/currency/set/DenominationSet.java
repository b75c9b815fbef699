package ru.torteza.hardware.currency.set;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import ru.torteza.hardware.currency.CurrencyHelper;
import ru.torteza.hardware.currency.DefaultComparator;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.Sum;

/**
 * Набор/сборник купюр.
 * <p>
 * Класс предназначен для хранения купюр: приема в сборник и выдачи из него. Каждое помещение
 * учитывается, сумма хранящихся средств всегда доступна.
 */
public class DenominationSet implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Словарь, в котором хранятся насыпанные средства.
   */
  private Map<Denomination, Integer> map = new HashMap<>();
  
  /**
   * Создает пустой набор.
   */
  public DenominationSet() {
    // Пустой конструктор
  }
  
  /**
   * Создает набор с одной купюрой
   * @param den Номинал купюры
   */
  public DenominationSet(Denomination den) {
    // add is final, so a subclass cannot change what the constructors do.
    this.add(den);
  }
  
  public DenominationSet(Denomination den, int count) {
    this.add(den, count);
  }
  
  /**
   * Every entry goes through add. A null key or a count of zero or less throws part-way through,
   * and a null count fails on unboxing.
   */
  public DenominationSet(Map<Denomination, Integer> counts) {
    for (Map.Entry<Denomination, Integer> entry : counts.entrySet()) {
      this.add(entry.getKey(), entry.getValue());
    }
  }
  
  /**
   * Добавляет одну купюру.
   * <p>
   * Метод добавляет переданную купюру в сборник. Информация о ней сразу же учитывается.
   * @param denomination Добавляемая в сборник купюра
   */
  public final synchronized void add(Denomination denomination) {
    this.add(denomination, 1);
  }
  
  /**
   * Добавляет несколько купюр.
   * <p>
   * Метод добавляет переданные купюры в количестве {@code count} в сборник. Информация о ней сразу 
   * же учитывается.
   * @param denomination Добавляемая в сборник купюра
   * @param count Количество купюр данного номинала
   * @throws NullPointerException Номинал является нулевым значением
   * @throws IllegalArgumentException {@code count} не имеет положительное значение
   */
  public final synchronized void add(Denomination denomination, int count) {
    // Invariant: a stored count is always positive. add accepts only positive counts, and remove
    // deletes the entry when it reaches zero.
    if (denomination == null)
      throw new NullPointerException("Denomination is null");
    if (count <= 0)
      throw new IllegalArgumentException("Count must be positive. Value is " + count);
    Integer cnt = map.get(denomination);
    if (cnt == null) {
      map.put(denomination, count);
    } else {
      map.put(denomination, cnt + count);
    }
  }
  
  /**
   * Удаляет несколько купюр определенного номинала из данного сборника.
   * @param denomination Номинал удаляемых купюр
   * @param count Количество удаляемых купюр
   */
  public final synchronized void remove(Denomination denomination, int count) {
    if (denomination == null)
      throw new NullPointerException("Denomination is null");
    if (count <= 0)
      throw new IllegalArgumentException("Count must be positive. Value is " + count);
    Integer cnt = map.get(denomination);
    // A missing denomination and a shortage both throw, and the set is left unchanged.
    if (cnt != null && cnt >= count) {
      // An exact match removes the key instead of storing 0. This keeps isEmpty, getCurrencies and
      // getRatio free of zero entries.
      if (cnt == count)
        map.remove(denomination);
      else
        map.put(denomination, cnt - count);
    } else {
      throw new IllegalArgumentException("Insufficient amount");
    }
  }
  
  /**
   * Объединяет два набора.
   * <p>
   * Указанный в параметре {@code ds} набор добавляется к текущему набору. Текущий набор
   * увеличивается на количество купюр, указанных в переданном наборе {@code ds}.
   * @param ds Набор, который включается в текущий набор
   */
  public final void add(DenominationSet ds) {
    // Counts are merged without re-checking, because the source set holds only positive counts.
    // The source set ds itself is not modified.
    Map<Denomination, Integer> counts;
    synchronized (ds) {
      counts = new HashMap<>(ds.map);
    }
    synchronized (this) {
      for (Map.Entry<Denomination, Integer> entry : counts.entrySet()) {
        Integer cnt = this.map.get(entry.getKey());
        this.map.put(entry.getKey(), (cnt == null ? 0 : cnt) + entry.getValue());
      }
    }
  }
  
  /**
   * Возвращает список используемых в данный момент валют.
   * @return Отсортированный массив кодов валют
   */
  public synchronized String[] getCurrencies() {
    // The TreeSet removes duplicates and gives the codes alphabetical order. An empty set gives an
    // empty array.
    SortedSet<String> currs = new TreeSet<>();
    for (Denomination d : map.keySet()) {
      currs.add(d.getCurrency());
    }
    return currs.toArray(new String[currs.size()]);
  }
  
  /**
   * Возвращает количество купюр по каждому номиналу заданной валюты.
   * <p>
   * Метод возвращает находящиеся в сборнике купюры в виде таблицы с указанием номинала и 
   * количества.
   * @param currency Код валюты
   * @return Таблица номиналов и количества купюр
   */
  public synchronized SortedMap<Denomination, Integer> getCounts(String currency) {
    // The currency code is validated before currency.equals is called below.
    CurrencyHelper.checkCurrency(currency);
    // The result is a new sorted copy, so changing it does not affect this set.
    SortedMap<Denomination, Integer> res = new TreeMap<>(new DefaultComparator());
    for (Denomination d : map.keySet()) {
      if (currency.equals(d.getCurrency()))
        res.put(d, map.get(d));
    }
    return res;
  }
  
  /**
   * Возвращает текущую сумму хранимых средств.
   * <p>
   * Параметр {@code currency} содержит 3-буквенный код валюты, сумму в которой необходимо получить.
   * Сумма хранится в объекте {@link Sum}. Код валюты проверяется перед расчетом.
   * @param currency Код валюты (RUB, EUR, USD)
   * @return Объект, содержащий сумму в заданной валюте
   */
  public synchronized Sum getTotal(String currency) {
    CurrencyHelper.checkCurrency(currency);
    int sum = 0;
    // For example, 3 x 100 and 2 x 50 of the requested currency give 400. A currency that is
    // absent gives 0.
    for (Map.Entry<Denomination, Integer> entry : map.entrySet()) {
      if (currency.equals(entry.getKey().getCurrency())) {
        int nominal = entry.getKey().getNominal();
        sum += entry.getValue() * nominal;
      }
    }
    return new Sum(sum, currency);
  }
  
  /**
   * Возвращает текущую сумму хранимых средств.
   * <p>
   * Метод возвращает сумму сразу в нескольких валютах. Если сборник не содержал купюры в
   * какой-то валюте, то в сумме она участвовать не будет.
   * <p>
   * Параметры результата отсортированы в алфавитном порядке кода валюты.
   * @return Список сумм по каждой валюте
   */
  public synchronized List<Sum> getTotals() {
    // Grouping by currency in a TreeMap orders the result by currency code. For example, 2 x 100
    // RUB, 1 x 50 RUB and 1 x 10 EUR give [10 EUR, 250 RUB]. Currencies with no notes do not
    // appear.
    Map<String, Integer> res = new TreeMap<>();
    for (Map.Entry<Denomination, Integer> entry : map.entrySet()) {
      Denomination d = entry.getKey();
      Integer sum = res.get(d.getCurrency());
      res.put(d.getCurrency(), (sum != null ? sum : 0) + entry.getValue() * d.getNominal());
    }
    List<Sum> totals = new LinkedList<>();
    for (Map.Entry<String, Integer> total : res.entrySet()) {
      totals.add(new Sum(total.getValue(), total.getKey()));
    }
    return totals;
  }
  
  /**
   * Возвращает копию содержимого сборника в виде словаря.
   * <p>
   * Параметр результата - словарь, ключом которого является номинал купюр. Значение элемента 
   * словаря содержит количество таких купюр.
   * @return Таблица номиналов и количества купюр
   */
  public synchronized SortedMap<Denomination, Integer> getCounts() {
    SortedMap<Denomination, Integer> res = new TreeMap<>(new DefaultComparator());
    for (Denomination d : map.keySet()) {
      res.put(d, map.get(d));
    }
    return res;
  }
  
  /**
   * Очищает сборник от купюр.
   * <p>
   * После выполнения метода сборник становится пустым.
   * @return Словарь с номиналом и количеством захваченных купюр
   */
  public synchronized Map<Denomination, Integer> empty() {
    // The caller receives the internal map itself, not a copy, and becomes its only user. Later
    // adds go into the new empty map.
    Map<Denomination, Integer> res = this.map;
    this.map = new HashMap<>();
    return res;
  }
  
  /**
   * Возвращает признак отсутствия купюр в сборнике.
   * @return Значение {@code true} - когда купюры в сборнике отсутствуют. В противном случае - 
   *  {@code false}
   */
  public synchronized boolean isEmpty() {
    return this.map.isEmpty();
  }
  
  /**
   * Возвращает суммарное количество купюр в набор.
   * <p>
   * Возвращаемое значение отражает количество всех купюр, хранящихся в сборнике. Текущее 
   * значение можно получить в любой момент времени.
   * @return Текущее количество купюр, хранящихся в сборнике
   */
  public synchronized int getTotalCount(){
    // This counts notes, not value: 3 x 100 plus 2 x 50 gives 5.
    int total = 0;
    for (Integer count : this.map.values()) {
      total += count;
    }
    return total;
  }

  /**
   * Признак достаточности купюр в сборнике для набора суммы.
   * @param ds Сумма, которую необходимо набрать из имеющихся купюр
   * @return Значение {@code true} возвращается тогда, когда в сборнике достаточно имеющихся
   *  купюр для выдачи. В противном случае - {@code false}.
   */
  public final boolean enough(DenominationSet ds) {
    // The check is per denomination, not by amount. Every denomination in ds must be present here
    // in at least the requested count. An empty ds gives true.
    Map<Denomination, Integer> counts;
    synchronized (ds) {
      counts = new HashMap<>(ds.map);
    }
    boolean result = true;
    synchronized (this) {
      for (Map.Entry<Denomination, Integer> entry : counts.entrySet()) {
        Integer cnt = this.map.get(entry.getKey());
        if (cnt == null || cnt < entry.getValue()) {
          result = false;
          break;
        }
      }
    }
    return result;
  }
  
  /**
   * Возвращает относительное количество купюр заданного номинала.
   * <p>
   * Возвращает коэффициент, показывающий, какую долю корзины занимает купюра
   * заданного номинала. Число купюр данного номинала делится на суммарное число купюр в корзине.
   * @param denomination Номинал, для которого вычисляется коэффициент заполнения корзины
   * @return Коэффициент заполнения корзины купюрами данного номинала.
   */
  public synchronized double getRatio(Denomination denomination) {
    double res = 0;
    // An empty set gives 0, and the total is never 0 when it is divided by. For example, 3 notes
    // of one denomination out of 4 in total give 0.75.
    if (!map.isEmpty()) {
      Integer cnt = map.get(denomination);
      if (cnt != null && cnt != 0)
        res = 1.0 * cnt / getTotalCount();
    }
    return res;
  }

  /**
   * Возвращает коэффициенты заполнения по всем номиналам. 
   * <p>
   * Метод производи расчет коэффициента заполнения корзины купюром текущего номинала. Значения 
   * вычисляются для всех номиналов, хранящихся в сборнике. Число купюр данного номинала делится 
   * на суммарное число купюр в корзине.
   * @return Таблица, содержащая коэффициенты заполнения для всех номиналов
   */
  public synchronized SortedMap<Denomination, Double> getRatios() {
    // With no notes the result is an empty map, so there is no division by zero.
    int total = getTotalCount();
    SortedMap<Denomination, Double> res = new TreeMap<>(new DefaultComparator());
    if (total > 0) {
      for (Map.Entry<Denomination,Integer> entry : this.map.entrySet()) {
        res.put(entry.getKey(), 1.0 * entry.getValue() / total);
      }
    }
    return res;
  }

  @Override
  public String toString() {
    return "DenominationSet{" + "map=" + map + '}';
  }
}
