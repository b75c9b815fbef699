package ru.torteza.payout.alg;

import java.util.Map;

import ru.torteza.hardware.currency.Denomination;

/**
 * Класс, содержащий в себе различные ограничения.
 *
 */
public class Restriction {

    /**
     * Количество купюр.
     */
    private final int maxCount;

    /**
     * Набор номиналов.
     */
    private final Map<Denomination, Integer> maxCounts;


    /**
     * Инициализация класса в одностороннем порядке.
     *
     * @param maxCount количество единиц хранения.
     */
    public Restriction(int maxCount) {
        this(maxCount, null);
    }

    /**
     * Инициализация класса в двухстороннем порядке.
     *
     * @param maxCount  количество единиц хранения.
     * @param maxCounts набор номиналов.
     */
    public Restriction(int maxCount, Map<Denomination, Integer> maxCounts) {
        // A maxCount below 1 is rejected, so every Restriction allows at least one note.
        if (maxCount < 1) {
            throw new IllegalArgumentException("Restriction is wrong");
        }
        this.maxCount = maxCount;
        // maxCounts is stored as given and is null after the one-argument constructor. Later
        // changes the caller makes to the map show through.
        this.maxCounts = maxCounts;
    }

    /**
     * Getter для получения количества единиц хранения.
     *
     * @return maxCount - количество единиц хранения.
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Getter для получения набора номиналов.
     *
     * @return maxCounts - набор номиналов
     */
    public Map<Denomination, Integer> getMaxCounts() {
        return maxCounts;
    }

    /**
     * Переопределение toString, для формирования наименования класс.
     *
     * @return name - наименование класса.
     */
    @Override
    public String toString() {
        return "Restriction{" +
                "maxCount=" + maxCount +
                ", maxCounts=" + maxCounts +
                '}';
    }

}
