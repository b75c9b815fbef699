package ru.torteza.payout.alg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.set.DenominationSet;

/**
 * Алгоритм, основанный на жадном подходе. Самый простой и довольно неэффективный.
 */
public class GreedyAlgorithmCalculator extends BasePayoutCalculator {


    /**
     * {@inheritDoc}
     */

    @Override
    public DenominationSet calculate(Map<Denomination, Integer> presence, Restriction restriction, int sum, int mode) {
        //проверка, является ли presence не нулевым и хранит значение в себе
        if (presence == null || presence.isEmpty() || sum <= 0) {
            return new DenominationSet();
        }

        //проверка на количество купюр в хранилище
        int totalCount = 0;
        // null counts are skipped when totalling stock.
        for (Integer cnt : presence.values()) {
            if (cnt != null) {
                totalCount += cnt;
            }
        }

        if (totalCount == 0) {
            return new DenominationSet();
        }


        /*Сортировка копии списка номиналов в соответствии с Comparator - m объектов*/
        List<Denomination> lst = new ArrayList<>(presence.keySet());
        Collections.sort(lst, new DenominationComparator());

        //установка для totalCount предельное количество купюр в sum
        totalCount = (restriction != null) ? restriction.getMaxCount() : totalCount;
        //выдача по купюрно
        int currentCount = 0;
        // From here on, totalCount is the note cap: restriction.getMaxCount() when a restriction
        // is given, otherwise the stock total.
        DenominationSet result = new DenominationSet();
        int pSum = sum;
        for (Denomination den : lst) {
            Integer cnt = presence.get(den);
            /* не больше, чем нужно, есть в наличии и допускает ограничение */
            int rCnt = pSum / den.getNominal();
            // Takes the fewest of the notes that fit, the stock and the remaining cap. With pSum
            // 1700, nominal 500 and stock 2 it takes 2, leaving 700.
            rCnt = Math.min(rCnt, cnt != null ? cnt : 0);
            rCnt = Math.min(rCnt, totalCount - currentCount);
            if (rCnt > 0) {
                currentCount += rCnt;
                result.add(den, rCnt);
                pSum -= den.getNominal() * rCnt;
                if (pSum == 0) {
                    return result;
                }
            }
            if (currentCount == totalCount) {
                return result;
            }
        }
        // The result can fall short of sum when this order reaches no exact combination.
        return result;
    }

}
