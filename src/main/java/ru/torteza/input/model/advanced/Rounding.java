package ru.torteza.input.model.advanced;

/**
 * Rounding of a calculated income sum (calc-income rounding attribute, exact constant name).
 */
public enum Rounding {
    NONE, UP, DOWN
}
