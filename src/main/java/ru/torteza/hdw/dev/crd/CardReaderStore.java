package ru.torteza.hdw.dev.crd;

import ru.torteza.hdw.BusyException;

/**
 * Hands out a shared card reader; an exclusive holder keeps the others out.
 */
public interface CardReaderStore {

    CardReader getCardReader(boolean exclusive) throws BusyException;
}
