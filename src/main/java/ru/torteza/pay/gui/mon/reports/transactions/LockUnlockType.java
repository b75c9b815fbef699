package ru.torteza.pay.gui.mon.reports.transactions;

/**
 *
 * Тип действия: блокировать или разблокировать
 *
 *
 */
public enum LockUnlockType {
    /**
     * Selects whether LockUnlockTask calls lockPayment or unlockPayment for the payment id.
     */
    LOCK, UNLOCK
}
