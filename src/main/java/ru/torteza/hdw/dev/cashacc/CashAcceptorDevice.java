package ru.torteza.hdw.dev.cashacc;

import java.util.Set;
import java.util.SortedSet;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hdw.base.Device;

/**
 * Client view of a bill or coin acceptor. enable starts a cash-in operation, which decides on
 * each note; disable and then waitSafeState end it.
 */
public interface CashAcceptorDevice extends Device {

    Set<String> getCurrencies();

    SortedSet<Denomination> getDenominations();

    SortedSet<Denomination> getDenominations(String currency);

    void addStackListener(StackListener stackListener);

    void removeStackListener(StackListener stackListener);

    void addEventListener(EventListener eventListener);

    void removeEventListener(EventListener eventListener);

    void enable(CashInOperation operation);

    void disable();

    void waitSafeState() throws InterruptedException;

    boolean isEnabled();

    void reinit();

    DriverControl getDriverControl();

    /**
     * The recycler part of the acceptor, or null when it has none.
     */
    PayoutModule getPayoutApi();
}
