/*
 * Immutable request for CashDispenser.payout: the denomination counts to pay out, and the
 * OperationListener that receives prepare-error, error, progress and result events.
 */
package ru.torteza.hdw.dev.cashdisp;

import ru.torteza.hardware.currency.set.DenominationSet;

public class PayoutBySetOperation {
    private final DenominationSet counts;
    private final OperationListener listener;
    /**
     * Neither argument is checked for null.
     */
    public PayoutBySetOperation(DenominationSet counts, OperationListener listener) {
        this.counts = counts;
        this.listener = listener;
    }

    public DenominationSet getCounts() {
        return counts;
    }

    public OperationListener getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "PayoutBySetOperation{" +
                "counts=" + counts +
                ", listener=" + listener +
                '}';
    }
}
