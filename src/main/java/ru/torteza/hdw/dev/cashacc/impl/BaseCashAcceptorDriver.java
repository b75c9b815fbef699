/*
 * Abstract base for serial cash acceptor drivers. A subclass supplies _run as the polling loop for
 * the single thread built in the constructor, and reports events, safe state, fraud and stacked
 * notes through the protected helpers. Callers go through a cycle of enable(operation), disable(),
 * then waitSafeState(), which releases the operation; each note stacked in between goes to the
 * current operation and to every stack listener. eSync guards the enable flag and the operation,
 * while sSync is the monitor that lets notifySafeState wake a waiting waitSafeState. Denomination
 * and currency tables are rebuilt when a subclass calls createDeviceInfo.
 */
package ru.torteza.hdw.dev.cashacc.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

import ru.torteza.hardware.currency.Cash;
import ru.torteza.hardware.currency.CashProfileException;
import ru.torteza.hardware.currency.DefaultComparator;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.SumFormatter;
import ru.torteza.hardware.currency.WrongNominalException;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.dev.cashacc.CashAcceptorDevice;
import ru.torteza.hdw.dev.cashacc.CashAcceptorDriver;
import ru.torteza.hdw.dev.cashacc.CashInOperation;
import ru.torteza.hdw.dev.cashacc.CashInOperationListener;
import ru.torteza.hdw.dev.cashacc.DriverControl;
import ru.torteza.hdw.dev.cashacc.EventListener;
import ru.torteza.hdw.dev.cashacc.PayoutModule;
import ru.torteza.hdw.dev.cashacc.StackListener;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.hdw.handling.HdwMsg;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.SerialFmt;

public abstract class BaseCashAcceptorDriver
        extends BaseDevice
        implements CashAcceptorDevice, CashAcceptorDriver, Runnable, CashInOperationListener {

    private final static String BASE_VERSION = "c2.1.1";
    private final Object eSync = new Object(); // enable sync
    private final Object sSync = new Object();// safe state sync
    private final DeviceId deviceId;
    private final SerialPort port;
    private final Logger log;
    private final List<Thread> threads;
    private final Set<StackListener> stackListeners;
    private final Set<EventListener> eventListeners;
    /**
     * Currency code to its sorted denominations; replaced as a whole in updateDenominations, never
     * edited in place.
     */
    private Map<String, SortedSet<Denomination>> dens;
    /**
     * Starts true; the subclass lowers and raises it through notifySafeState, and waitSafeState
     * blocks only while it is false.
     */
    private boolean safeState;
    private SortedSet<Denomination> fullDens;
    private Set<String> currencies;
    private boolean flagEnable;
    private CashInOperation operation;
    private boolean extStack;      // прошла инкассация
    /**
     * Compared in stack against getNormalAccTimeout to decide whether a stack followed event 1
     * suspiciously fast.
     */
    private long accTime;     // время последнего акцепта, на момент события
    private long lastActivityChange;// время последней активности (enable/disable, безопасное состояние)

    /**
     * The polling thread is created here but not started; getThreads hands it out to whoever
     * starts it. Tables start as empty read-only sets, so the getters never return null before
     * createDeviceInfo runs.
     */
    public BaseCashAcceptorDriver(DeviceId di, SerialPort port, Logger log) {
        super(di, BASE_VERSION, log);
        this.deviceId = di;
        this.port = port;
        this.log = log;
        this.threads = new LinkedList<Thread>();
        this.threads.add(new Thread(this, "drv(" + di.getType() + ")"));
        this.stackListeners = new HashSet<StackListener>();
        this.eventListeners = new HashSet<EventListener>();
        this.dens = new HashMap<String, SortedSet<Denomination>>();
        this.safeState = true;
        this.fullDens = Collections.unmodifiableSortedSet(new TreeSet<Denomination>());
        this.currencies = Collections.unmodifiableSet(new HashSet<String>());
    }

    public Set<String> getCurrencies() {
        return currencies;
    }

    /**
     * A known currency gives a read-only view of its set; an unknown one gives a new empty set
     * detached from the driver.
     */
    public SortedSet<Denomination> getDenominations(String currency) {
        SortedSet<Denomination> res = dens.get(currency);
        return res != null ? Collections.unmodifiableSortedSet(res) : new TreeSet<Denomination>();
    }

    public SortedSet<Denomination> getDenominations() {
        return fullDens;
    }

    public void removeStackListener(StackListener stackListener) {
        if (stackListener == null) {
            throw new NullPointerException("StackListener is null");
        }
        stackListeners.remove(stackListener);
    }

    public void addStackListener(StackListener stackListener) {
        if (stackListener == null) {
            throw new NullPointerException("StackListener is null");
        }
        stackListeners.add(stackListener);
    }

    public void addEventListener(EventListener eventListener) {
        if (eventListener == null) {
            throw new NullPointerException("EventListener is null");
        }
        eventListeners.add(eventListener);
    }

    public void removeEventListener(EventListener eventListener) {
        if (eventListener == null) {
            throw new NullPointerException("EventListener is null");
        }
        eventListeners.remove(eventListener);
    }

    /**
     * The check and the setting of flagEnable share the eSync lock, so of two concurrent calls
     * only one succeeds and the other gets IllegalStateException. Event 0 is sent after the lock
     * is released.
     */
    public void enable(CashInOperation operation) {
        if (operation == null) {
            throw new NullPointerException("CashInOperation is null");
        }
        log.info("========================================================" + (operation.getToken() != null ? operation.getToken() : ""));
        // Resetting here means a later waitSafeState blocks only if the subclass reports an unsafe
        // state after this enable.
        safeState = true;
        synchronized (eSync) {
            if (flagEnable) {
                throw new IllegalStateException("Device already enabled");
            }
            flagEnable = true;
            this.operation = operation;
            operation.addOperationListener(this);
            notifySleep();
        }
        notifyEvent(0);
        updateLastActivityChange();
        log.info("Enable done");
    }

    /**
     * Only the flag is cleared; the operation stays attached, so notes stacked after disable still
     * reach it until waitSafeState drops it.
     */
    public void disable() {
        log.info("Disable device");
        synchronized (eSync) {
            flagEnable = false;
            updateLastActivityChange();
        }
        notifySleep();
        log.info("Disable done");
    }

    /**
     * Waits once, for at most 4000 ms, and reports a problem if the state is still unsafe. It then
     * detaches from the operation, so any later stack is reported as lost instead of delivered.
     */
    public void waitSafeState() throws InterruptedException {
        if (flagEnable) {
            throw new IllegalStateException("Wrong state, cash acceptor must be disabled");
        }
        log.info("Wait safe state");
        synchronized (sSync) {
            if (!safeState) {
                sSync.wait(4000L);
            }
        }
        updateLastActivityChange();
        if (safeState == false) {
            notifyProblem("Safe state not appear");
        }
        synchronized (eSync) {
            if (operation != null) {
                operation.removeOperationListener(this);
            }
            operation = null;
        }
        log.info("Wait safe done");
    }

    public final List<Thread> getThreads() {
        return threads;
    }

    public CashAcceptorDevice getCashAcceptor() {
        return this;
    }

    @Override
    public void reinit() {
    }

    /**
     * Sent to the operation only while one is attached; otherwise the marker is just logged.
     */
    protected void notifyFraud(int markerId) {
        log.debug("Notify fraud, markerId: " + markerId + ", " + HdwMsg.getFraudMarker(markerId));
        if (operation != null) {
            operation.onFraudMarker(markerId);
        }
    }

    /**
     * Event 1 also stamps accTime for the fraud timing in stack; every registered listener
     * receives every event id.
     */
    protected void notifyEvent(int eventId) {
        if (eventId == 1) {
            accTime = System.currentTimeMillis();
        }
        for (EventListener el : eventListeners) {
            el.onEvent(eventId);
        }
    }

    /**
     * Only a real change logs and wakes waitSafeState, so repeating the current value does
     * nothing.
     */
    protected void notifySafeState(boolean safe) {
        if (safeState != safe) {
            log.info("Safe changed: " + safe);
            safeState = safe;
            synchronized (sSync) {
                sSync.notifyAll();
            }
        }
    }

    public boolean isEnabled() {
        return flagEnable;
    }

    /**
     * Whatever way _run ends, including a runtime exception, beforeStop runs and the port is
     * closed; an interrupt is re-asserted on the thread instead of being swallowed.
     */
    public final void run() {
        log.info("Start cash acceptor driver");
        log.info("Port: " + SerialFmt.format(port));
        log.info("Driver: " + deviceId.getType() + ", number: " + deviceId.getNumber());
        updateLastActivityChange();
        try {
            _run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            beforeStop();
            port.close();
        }
        log.info("Stop thread");
    }

    protected abstract void _run() throws InterruptedException;

    protected void beforeStop() {
    }

    protected Denomination getBill(String curr, int nominal) {
        return getDenomination(curr, nominal, 0);
    }

    protected Denomination getCoin(String curr, int nominal) {
        return getDenomination(curr, nominal, 1);
    }

    /**
     * Returns null when the nominal or the currency is unknown, after reporting the problem once;
     * canStack then rejects the null.
     */
    protected Denomination getDenomination(String curr, int nominal, int type) {
        Denomination d = null;
        try {
            d = Cash.getDenomination(curr, nominal, type);
        } catch (WrongNominalException e) {
            notifyWrongNominal(curr, nominal);
        } catch (CashProfileException e) {
            notifyWrongCurrency(curr);
        }
        return d;
    }

    private void notifyWrongCurrency(String curr) {
        notifyProblemOnce("Unknown currency: " + curr);
    }

    private void notifyWrongNominal(String curr, int nominal) {
        notifyProblemOnce("Unknown nominal " + nominal + " for currency: " + curr);
    }

    /**
     * Checks in order: enabled, denomination found, currency equal to the operation's, and
     * approved by the operation. Each rejection fires event 8. Holding eSync keeps the operation
     * from being swapped during the checks.
     */
    protected boolean canStack(Denomination d) {
        synchronized (eSync) {
            boolean accept = false;
            if (!flagEnable) {
                log.info("Device disable, reject");
                notifyEvent(8);
            } else if (d == null) {
                log.info("Denomination is not found, reject");
                notifyEvent(8);
            } else if (!d.getCurrency().equals(operation.getCurrency())) {
                log.info("Wrong currency, expect=" + operation.getCurrency() + ", obtained=" + d.getCurrency());
                notifyEvent(8);
            } else if (!operation.canAccept(deviceId, d)) {
                log.info("Denomination reject by operation: " + d);
                notifyEvent(8);
            } else {
                accept = true;
            }
            return accept;
        }
    }

    protected void stack(Denomination d) {
        stack(d, StackListener.MAIN_BOX);
    }

    protected void stackToPayout(Denomination d) {
        stack(d, StackListener.PAYOUT_BOX);
    }

    /**
     * Example: with the 2000 ms default, event 1 at time t and a stack at t+1500 give 1500 < 2000,
     * so fraud marker 4 is raised; a timeout of 0 or less turns the check off. Stack listeners are
     * told even when no operation is attached and the note is reported as lost with the seconds
     * since the last activity change.
     */
    protected void stack(Denomination d, int dest) {
        // check time before stack for creating fraud event properly:
        long to = getNormalAccTimeout();
        if (to > 0L && System.currentTimeMillis() - accTime < to) {
            notifyFraud(4);
        }
        log.info("Stack: " + d + ", dest=" + (dest == StackListener.MAIN_BOX ? "MAIN" : "PAYOUT"));
        synchronized (eSync) {
            if (operation != null) {
                operation.onAccept(deviceId, d);
            } else {
                notifyProblem("Lost " + d + ", from disable: " + getIntervalActivityAsStr());
            }
        }
        for (StackListener sl : stackListeners) {
            sl.onStack(d, dest);
        }
    }

    /**
     * Returns null when no operation is attached, reporting the state problem only once.
     */
    protected String getOperationCurrency() {
        String currency;
        if (operation != null) {
            currency = operation.getCurrency();
        } else {
            notifyProblemOnce("Illegal state on request currency");
            currency = null;
        }
        return currency;
    }

    /**
     * Tables are rebuilt first so the denominations and currencies copied into the returned info
     * match the set passed in.
     */
    protected DeviceInfo createDeviceInfo(String vendor, String proto, String drvVersion, Set<Denomination> denominations) {
        updateDenominations(denominations);

        DeviceInfo di = new DeviceInfo(deviceId.getDeviceClass(), deviceId.getType());
        di.setPort(SerialFmt.format(port));
        di.setVendor(vendor);
        di.setProto(proto);
        di.setDriver(drvVersion);
        di.setDenominations(getDenominations());
        di.setCurrencies(getCurrencies());
        return di;
    }

    /**
     * A null set leaves the previous tables untouched. New collections are built and then
     * assigned, so views handed out earlier keep their old contents. Example: RUB 10, RUB 50 and
     * USD 1 give the keys RUB and USD, holding two and one denominations.
     */
    private void updateDenominations(Set<Denomination> denominations) {
        if (denominations != null) {
            TreeSet<Denomination> f = new TreeSet<Denomination>(new DefaultComparator());
            f.addAll(denominations);
            fullDens = Collections.unmodifiableSortedSet(f);
            Map<String, SortedSet<Denomination>> res = new HashMap<String, SortedSet<Denomination>>();
            SortedSet<Denomination> set;
            for (Denomination den : denominations) {
                set = res.get(den.getCurrency());
                if (set == null) {
                    set = new TreeSet<Denomination>(new DefaultComparator());
                    res.put(den.getCurrency(), set);
                }
                set.add(den);
            }
            dens = res;
            updateCurrencies(dens.keySet());
        }
    }

    /**
     * Each code is normalised by Cash.correctCode; a code it rejects is logged and left out, and
     * the result is kept in String order.
     */
    private void updateCurrencies(Set<String> currencies) {
        log.info("Update currencies: " + currencies);
        TreeSet<String> ts = new TreeSet<String>();
        for (String curr : currencies) {
            try {
                ts.add(Cash.correctCode(curr));
            } catch (CashProfileException ex) {
                log.info("Wrong currency: " + curr + ", cause=" + ex.getMessage());
            }
        }
        this.currencies = Collections.unmodifiableSortedSet(ts);
    }

    /**
     * Space-separated with the trailing space trimmed; an empty set yields an empty string.
     */
    protected String denominationsAsStr(Set<Denomination> denominations) {
        StringBuilder str = new StringBuilder();
        for (Denomination d : denominations) {
            str.append(SumFormatter.asStr(d));
            str.append(" ");
        }
        return str.toString().trim();
    }

    /**
     * The base driver offers no driver control, so callers must accept null.
     */
    public DriverControl getDriverControl() {
        return null;
    }

    /**
     * No payout module in the base driver; null is returned.
     */
    public PayoutModule getPayoutApi() {
        return null;
    }

    public void onChangeKeeper() {
        extStack = true;
    }

    /**
     * One-shot flag: after any number of onChangeKeeper calls it returns true once, then false
     * until the next call.
     */
    protected boolean isKeeperChange() {
        boolean change = false;
        if (extStack) {
            log.info("Keeper change");
            extStack = false; // сброс флага
            change = true;
        }
        return change;
    }

    protected final Map<Integer, Denomination> loadTable(String curr) {

        Map<Integer, Denomination> res = new TreeMap<Integer, Denomination>();

        InputStream is = null;
        String path = "table_" + curr + ".properties";
        try {
            is = getClass().getResourceAsStream(path);
            if (is != null) {

                Properties prop = new Properties();
                prop.load(is);
                String valStr;
                for (String str : prop.stringPropertyNames()) {
                    valStr = prop.getProperty(str);
                    try {
                        int key = Integer.parseInt(str);
                        int val = Integer.parseInt(valStr);
                        res.put(key, Cash.getBill(curr, val));
                    } catch (Exception ex) {
                        notifyProblemOnce("Error on parce " + path + ": " + ex.getMessage());
                    }
                }
            } else {
                log.error("Resource is not found: " + path);
            }
        } catch (IOException ex) {
            notifyProblemOnce("Error on parce " + path + ": " + ex.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }
        }
        log.info("Table: ");
        for (int key : res.keySet()) {
            log.info("    " + key + "->" + res.get(key));
        }
        log.info("--");
        return res;
    }

    /**
     * Marking safe first wakes any waitSafeState, so it does not sit out its timeout on a lost
     * link.
     */
    protected void notifyConnErrorAndReset(Exception ex) {
        notifySafeState(true); // со сбросом
        onConnError(ex);
    }

    protected long getNormalAccTimeout() {
        return 2000L;
    }

    private void updateLastActivityChange() {
        lastActivityChange = System.currentTimeMillis();
    }

    /**
     * Example: 1530 ms gives "1.53 s", with the decimal separator taken from the default locale.
     */
    private String getIntervalActivityAsStr() {
        long itv = System.currentTimeMillis() - lastActivityChange;
        return String.format("%.2f s", itv * 1.0 / 1000.);
    }

}
