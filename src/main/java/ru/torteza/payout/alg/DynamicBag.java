package ru.torteza.payout.alg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.set.DenominationSet;

/**
 * Алгоритм, основанный на решении задачи о рюкзаке динамическим методом.
 */

public class DynamicBag extends BasePayoutCalculator {
    //всякое для работы алгоритма
    private int[][] matrix;
    private int[] ans;
    private int rows;
    private int cols;
    private int minNom;
    private int[][] numArr;
    private int[] count;
    private int[] weight;
    private int[][] cost;
    private Denomination[] keys;
    //параметры режимов выдачи
    private int mode;


    @Override
    public DenominationSet calculate(Map<Denomination, Integer> presence, Restriction restriction, int sum, int mode) {
        // State is kept in fields between init, fillAns, findAnsRec and getResult, so one instance
        // must not run two calculations at once.
        DenominationSet result;
        this.mode = mode;
        // init returns false when no nominal is at most sum, and the result is then an empty set.
        if (init(presence, sum)) {
            fillAns();
            findAnsRec();
            result = getResult(presence);
        } else {
            result = new DenominationSet();
        }
        return result;
    }


    /**
     * Заполнение таблицы динамического программирования.
     */

    private void fillAns() {

        for (int i = 1; i < rows; i++)
            for (int j = 0; j < cols; j++) {
                matrix[i][j] = matrix[i - 1][j];
                // k runs from the most notes that fit in column j, capped by stock, down to 1. For
                // j = 0 the loop does not run, so cost[i][j - 1] is never read at -1.
                for (int k = Math.min(count[i], (j / weight[i])); k > 0; k--) {
                    matrix[i][j] = Math.max(matrix[i][j], matrix[i - 1][j - weight[i] * k] + cost[i][j - 1] * k);
                    // Ties also update numArr, so it ends as the smallest k reaching the maximum.
                    // It stays 0 when the row above alone is larger.
                    if (matrix[i][j] <= matrix[i - 1][j - weight[i] * k] + cost[i][j - 1] * k)
                        numArr[i][j] = k;
                }
                if (j != 0) {
                    // Each note taken lowers the value used by the next column by 1%: 5 notes give
                    // 95% of the base cost.
                    cost[i][j] = (int) ((float) cost[i][0] * (1f - (float) numArr[i][j] / 100f));
                }

            }

    }

    private void findAnsRec() {//Поиск ответа не в лоб
        int optimum = matrix[rows - 1][cols - 1];
        int k = rows - 1;
        // Walks rows from the largest nominal down, taking the first column that holds the
        // remaining value, until that value reaches 0.
        while (optimum != 0) {
            int j = 0;
            for (j = 0; j < matrix[k].length; j++)
                if (optimum == matrix[k][j]) {
                    ans[k] = numArr[k][j];
                    break;
                }
            optimum -= ans[k] * cost[k][j - 1];
            k--;
        }
    }

    /**
     * @param presence - лист номиналов и соответсвующих количеств.
     * @param sum      - требуемая сумма выдачи.
     * @desc - инициализация полей.
     */
    private boolean init(Map<Denomination, Integer> presence, int sum) {
        rows = 1;
        int avg = 1;
        minNom = 1;
        int limit = 0;
        List<Map.Entry<Denomination, Integer>> boxList = new ArrayList<Map.Entry<Denomination, Integer>>();

        for (Map.Entry<Denomination, Integer> entry : presence.entrySet())
            if (entry.getKey().getNominal() <= sum) {
                boxList.add(entry);
                int nominal = entry.getKey().getNominal();
                limit += nominal * entry.getValue();
                if (rows == 1)
                    minNom = entry.getKey().getNominal();
                else
                    minNom = gcd(minNom, entry.getKey().getNominal());
                rows++;
                avg += entry.getValue();

            }


        if (rows == 1) return false;
        avg /= rows - 1;
        // The ascending sort makes the row index grow with nominal, and the mode branches below
        // rely on this.
        Collections.sort(boxList, new ComparatorImpl());
        //2D матрица для заполнения, с учетом шага
        cols = sum / minNom + 1;
        // Columns step in units of minNom, the gcd of the usable nominals. Nominals 100 and 500
        // with sum 1200 give 13 columns and weights 1 and 5.
        matrix = new int[rows][cols];
        numArr = new int[rows][cols];
        ans = new int[rows];
        cost = new int[rows][cols];
        count = new int[rows];
        weight = new int[rows];
        keys = new Denomination[rows];

        int temp = 1;
        for (Map.Entry<Denomination, Integer> entry : boxList) {
            count[temp] = entry.getValue();
            keys[temp] = entry.getKey();
            // Base cost is nominal*100, shifted by 0.4 of the stock's relative deviation from avg.
            // Nominal 100, count 30 and avg 20 give 12000.
            weight[temp] = entry.getKey().getNominal() / minNom;
            //Вот она формула ценности, делает номинал тем ценнее чем он больше количество, контрастность этого зависит от float параметра 0-1
            cost[temp][0] = (int) (entry.getKey().getNominal() * 100 * (1.0 + (((float) count[temp] - avg) * 0.4) / avg));
            // Mode 2 multiplies by 1.3 - 0.25/temp (1.175 for row 2). It skips the largest nominal
            // and, when there are more than two nominals, the smallest.
            if (mode == 2) {
                /*повышаем ценность номиналов, кроме самого крупного*/

                if (temp < boxList.size() && (temp != 1 || boxList.size() <= 2))
                    cost[temp][0] *= (1.3 - (0.25 / temp));

            }
            if (mode == 1) {/*делаем крупные номиналы более ценными*/
                // Mode 1 boosts the upper half: with 5 nominals, rows 4 and 5 get x1.3.
                if (temp > (boxList.size() + 1) / 2)
                    cost[temp][0] *= (1.3);
            }
            temp++;
        }

        return true;
    }

    /**
     * @param presence - лист номиналов и соответсвующих количеств.
     * @desc - получение массива купюр, выданных в ответе алогоритма.
     */
    private DenominationSet getResult(Map<Denomination, Integer> presence) {
        DenominationSet result = new DenominationSet();

        for (Map.Entry<Denomination, Integer> entry : presence.entrySet())
            for (int i = 1; i < rows; i++) {
                int w = weight[i];
                // Rows are matched by their own denomination, so denominations that share a nominal
                // each get only their own row's count.
                if (keys[i] == entry.getKey() && ans[i] != 0) {
                    result.add(entry.getKey(), ans[i]);
                    break;
                }
            }
        return result;
    }

    /**
     * @param a - первое значение.
     * @param b - второе значение.
     * @desc - нахождение НОД.
     */
    private int gcd(int a, int b) {

        int c;
        while (b != 0) {
            c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    /*Реализация интерфейса объекта-сравнителя */
    private static class ComparatorImpl implements Comparator<Map.Entry<Denomination, Integer>> {
        @Override
        public int compare(Map.Entry<Denomination, Integer> o1, Map.Entry<Denomination, Integer> o2) {
            return o1.getKey().getNominal() - o2.getKey().getNominal();
        }
    }
}
