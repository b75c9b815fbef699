package ru.torteza.payout.alg;

import java.io.Serializable;
import java.util.Comparator;

import ru.torteza.hardware.currency.Denomination;

/**
 * Класс для сортировки набора номиналов.
 *
 */
class DenominationComparator implements Comparator<Denomination>, Serializable {

    private static final long serialVersionUID = -970797738694976644L;

    /**
     * Сравнение сначала по типу, затем по убыванию номинала.
     *
     * @param o1 первый номинал.
     * @param o2 второй номинал.
     * @return target - int результат сравнения.
     */
    @Override
    public int compare(Denomination o1, Denomination o2) {
        // Orders by type ascending, then by nominal descending within a type, so the greedy
        // calculator tries the largest note of each type first.
        return (o1.getType() != o2.getType()) ? o1.getType() - o2.getType() : o2.getNominal() - o1.getNominal();
    }
}
