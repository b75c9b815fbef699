/*
 * Callback receiving the list of transfers once a batch is applied.
 */
package ru.torteza.storage.cash;

import java.util.List;

public interface StoreListener {
    void onTransfers(List<Transfer> transfers);
}
