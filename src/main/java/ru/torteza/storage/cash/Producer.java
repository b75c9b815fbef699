/*
 * Declares a source of denominations, queried through getDenominations.
 */
package ru.torteza.storage.cash;

import java.util.Set;

import ru.torteza.hardware.currency.Denomination;

public interface Producer {

    Set<Denomination> getDenominations();
}
