package ru.torteza.payout.alg;

import java.util.Map;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.set.DenominationSet;

/**
 *Общий интерфейс для всех классов расчета выдачи, определяющий интерфейс для методов расчета.
 *
 */
public interface PayoutCalculator {

    /**
     * Режим с произвольным методом рассчета.
     */
    int MODE_ANY = 0;
    /**
     * Режим с преимуществом крупных номиналов.
     */
    int MODE_LARGE = 1;
    /**
     * Режим с преимуществом мелких номиналов.
     */
    int MODE_SMALL = 2;

    /**
     * Рассчитать выдачу с определенными параметрами.
     *
     * @param presence    наличие купюр по номиналам.
     * @param restriction ограничения.
     * @param sum         сумма.
     * @return набор выдаваемых купюр.
     */
    DenominationSet calculate(Map<Denomination, Integer> presence, Restriction restriction, int sum);

    /**
     * Рассчитать выдачу с определенными параметрами.
     *
     * @param presence    наличие купюр по номиналам.
     * @param restriction ограничения.
     * @param sum         сумма.
     * @param mode        индикатор режима.
     * @return набор выдаваемых купюр.
     */
    DenominationSet calculate(Map<Denomination, Integer> presence, Restriction restriction, int sum, int mode);
}
