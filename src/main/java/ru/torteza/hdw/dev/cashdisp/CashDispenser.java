/*
 * Interface of a cash dispenser device: fixed limits through the descriptor, per-box states with
 * change listeners, channel emptying, its cash store, and payout of a set of denominations.
 */
package ru.torteza.hdw.dev.cashdisp;

import java.util.List;
import java.util.Map;

import ru.torteza.hdw.base.Device;
import ru.torteza.storage.cash.Store;

/**
 * Диспенсер
 */
public interface CashDispenser extends Device {

    CashDispenserDescriptor getDescriptor();

    /**
     * Получить состояние всех ящиков
     */
    Map<Integer, BoxState> getBoxState();

    void addBoxStateListener(BoxStateListener listener);

    void removeBoxStateListener(BoxStateListener listener);

    List<EmptyChannel> getEmptyChannels();

    Store getStore();

    void payout(PayoutBySetOperation operation) throws PayoutException;
}
