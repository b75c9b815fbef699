package ru.torteza.hdw.dev.cashacc;

import ru.torteza.hdw.dev.cashdisp.PayoutBySetOperation;
import ru.torteza.hdw.dev.cashdisp.PayoutException;

/**
 * The payout part of a recycling acceptor.
 */
public interface PayoutModule {

    void payout(PayoutBySetOperation operation) throws PayoutException;
}
