package ru.torteza.hdw.dev.crd;

import java.util.List;

/**
 * Gives the card reader and the threads that do the driver's work.
 */
public interface CardReaderDriver {

    CardReader getCardReader();

    List<Thread> getThreads();
}
