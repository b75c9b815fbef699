/*
 * Routes the three-argument calculate to the mode-taking overload with MODE_ANY, so each subclass
 * implements only that overload.
 */
package ru.torteza.payout.alg;

import java.util.Map;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.set.DenominationSet;

/**
 * Базовый абстрактный класс расчета выдачи. Расширяет все реализации.
 */
public abstract class BasePayoutCalculator implements PayoutCalculator {


    /**
     * {@inheritDoc}
     */
    @Override
    public DenominationSet calculate(Map<Denomination, Integer> presence, Restriction restriction, int sum) {
        // MODE_ANY is 0; DynamicBag adjusts note values only for modes 1 and 2, so this call
        // leaves them unweighted.
        return calculate(presence, restriction, sum, MODE_ANY);
    }
}
