/*
 * Contract for one cash box: identity, configuration, per-denomination counts, refill and empty
 * operations that can throw WrongOperationException, and the times of the last refill and empty.
 * empty returns this package's Collection type, not java.util.Collection.
 */
package ru.torteza.storage.cash;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import ru.torteza.hardware.currency.Denomination;

public interface Box {
    PhysicalBox getPhysicalBox();
    Set<Denomination> getSupportedDenominations();
    int getId();
    BoxInfo getBoxInfo();
    Map<Denomination, Integer> getCounts();
    void refill(Denomination den, int count) throws WrongOperationException;
    void refill(Map<Denomination, Integer> counts) throws WrongOperationException;
    Date getLastRefill();
    Collection empty() throws WrongOperationException;
    Date getLastEmpty();
    boolean isEmpty();
}
