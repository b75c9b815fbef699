package ru.torteza.hdw.dev.cashacc;

import java.util.List;

/**
 * Gives the cash acceptor and the threads that do the driver's work.
 */
public interface CashAcceptorDriver {

    CashAcceptorDevice getCashAcceptor();

    List<Thread> getThreads();
}
