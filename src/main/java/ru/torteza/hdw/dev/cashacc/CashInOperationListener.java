package ru.torteza.hdw.dev.cashacc;

/**
 * Told by a cash-in operation that the keeper of its money changed, as on a collection.
 */
public interface CashInOperationListener {

    void onChangeKeeper();
}
