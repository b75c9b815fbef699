package ru.torteza.hardware.currency;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Хэлпер для операциий с сумами и монетами.
 *
 */
public class SumUtils {

    private SumUtils() {
    }

    /**
     * Увеличивает сумму в val раз.
     *
     * @param sum сумма.
     * @param val множитель.
     * @return новая сумма.
     */
    public static Sum mul(Sum sum, int val) {
        checkSum(sum);

        // A negative multiplier makes the Sum constructor throw.
        return new Sum(sum.getValue() * val, sum.getCurrency());
    }

    /**
     * Применяет операцию деления с целочисленным делителем.
     *
     * @param sum сумма.
     * @param val делитель.
     * @return новая сумма, без сдачи.
     */
    public static Sum div(Sum sum, int val) {
        checkSum(sum);

        // Integer division drops the remainder: 1001 / 3 gives 333. A zero divider throws
        // ArithmeticException.
        return new Sum(sum.getValue() / val, sum.getCurrency());
    }

    private static void checkSum(Sum sum) {
        if (sum == null) {
            throw new IllegalArgumentException("Sum is null");
        }
    }

    /**
     * Подсчитвает сумму всех банкнот, которые совпадают с переданной валютой. Игнорирует валюту,
     * если она не совпадает. При этом не производится конвертация суммы в различных валютах, лишь
     * учитываются те банкноты, которые совпали по запрашиваемой валюте.
     *
     * @param set набор банкнот.
     * @param curr валюта, в которой надо привести информацию.
     * @return сумма подсчета.
     */
    public static Sum calculate(Map<Denomination, Integer> set, String curr) {
        // Each nominal is multiplied by its count. A null count throws NullPointerException on
        // unboxing. curr is still validated when nothing matches.
        int sum = 0;
        for (Map.Entry<Denomination, Integer> e : set.entrySet()) {
            if (e.getKey().getCurrency().equals(curr)) {
                int intValue = e.getValue();
                sum += e.getKey().getNominal() * intValue;
            }
        }
        return new Sum(sum, curr);
    }

    /**
     * Подсчитвает сумму всех банкнот, которые совпадают с переданной валютой. Игнорирует валюту,
     * если она не совпадает. При этом не производится конвертация суммы в различных валютах, лишь
     * учитываются те банкноты, которые совпали по запрашиваемой валюте.
     *
     * @param list набор банкнот.
     * @param curr валюта, в которой надо привести информацию.
     * @return сумма подсчета.
     */
    public static Sum calculate(List<Denomination> list, String curr) {
        // Each list element counts once, so duplicates add their nominal again.
        int sum = 0;
        for (Denomination d : list) {
            if (d.getCurrency().equals(curr)) {
                sum += d.getNominal();
            }
        }
        return new Sum(sum, curr);
    }

    /**
     * Возвращает Map, в котора находятся все банкноты, что в m1, и те, что в m2. При этом
     * существующим в обоих Map банкнотам присваиваются значения m1+m2.
     *
     * @param m1 первый набор банкнот.
     * @param m2 второй набор банкнот.
     * @return набор банкнот.
     * @throws NullPointerException если на входе какой-то из наборов передан null.
     */
    public static Map<Denomination, Integer> merge(
            Map<Denomination, Integer> m1, Map<Denomination, Integer> m2) {
        if (m1 == null) {
            throw new NullPointerException("Map1 is null");
        }
        if (m2 == null) {
            throw new NullPointerException("Map2 is null");
        }

        Map<Denomination, Integer> res;
        // Neither input map is modified. Keys are matched by Denomination.equals, which includes
        // id.
        res = new HashMap<Denomination, Integer>();
        res.putAll(m1);
        for (Map.Entry<Denomination, Integer> e : m2.entrySet()) {
            Integer value = res.get(e.getKey());
            // A key missing from m1 counts as 0. A null count in m2 throws NullPointerException.
            res.put(e.getKey(), ((value != null) ? value : 0) + e.getValue());
        }
        return res;
    }
}
