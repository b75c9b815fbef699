/*
 * A planned cash payout: its merged banknote counts, the sum asked for, and a call that carries it
 * out, reporting to a listener.
 */
package ru.torteza.payout;

import ru.torteza.hardware.currency.Sum;
import ru.torteza.hardware.currency.set.DenominationSet;
import ru.torteza.hdw.dev.cashdisp.PayoutException;

public interface Payout {

    DenominationSet getCounts();

    Sum getRequestedSum();
    
    void makePayout(PayoutListener listener) throws PayoutException;
}
