package ru.torteza.hdw.dev.epp;

import java.util.List;

/**
 * Gives the PIN pad and the threads that do the driver's work.
 */
public interface EppDriver {

    EncryptedPinPad getEpp();

    List<Thread> getThreads();
}
