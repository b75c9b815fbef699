package ru.torteza.hdw.dev.crd.contactless;

import java.util.List;

import ru.torteza.hdw.base.Device;

/**
 * The base classes create these threads but never start them, so the caller has to start every
 * one.
 */
public interface RfidCardReaderDriver extends Device {
    RfidCardReader getCardReader();

    /**
     * @return модулей (потоков) из которых состоит драйвер.
     */
    List<Thread> getThreads();
}
