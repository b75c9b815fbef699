/*
 * Per-box outcome of a dispense, mapping each box to the denominations it paid out, with a merged
 * total on demand.
 */
package ru.torteza.hdw.dev.cashdisp;

import java.util.Map;

import ru.torteza.hardware.currency.set.DenominationSet;
import ru.torteza.storage.cash.BoxId;

/**
 * Результат выдачи<br>
 * Содержит информацию о выданных номиналах по ящикам.
 */
public class OperationDispenseResult {
    private final Map<BoxId,DenominationSet> result;

    public OperationDispenseResult(Map<BoxId,DenominationSet> result) {
        // Rejecting null lets getTotals iterate directly; the map is stored as given, not copied.
        if (result == null) throw new NullPointerException("Result is null");
        this.result = result;
    }

    public Map<BoxId, DenominationSet> getResult() {
        return result;
    }

    public DenominationSet getTotals()
    {
        // Built afresh on each call, so an empty map gives an empty set, never null.
        DenominationSet totals = new DenominationSet();
        for(DenominationSet ds:result.values())
        {
            totals.add(ds);
        }
        return totals;
    }

    @Override
    public String toString() {
        return "OperationDispenseResult{" +
                "result=" + result +
                '}';
    }
}
