package ru.torteza.input.model.advanced;

/**
 * Income (commission) of a payment sum, used by calc-income.
 */
public interface AdvancedCommissionCalculator {

    Double calculateIncomeSum(double sum, Rounding rounding);
}
