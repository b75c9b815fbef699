package ru.torteza.hdw.dev.cashdisp.impl.v2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.SumFormatter;
import ru.torteza.hdw.CreatingException;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.dev.cashdisp.BoxOutListener;
import ru.torteza.hdw.dev.cashdisp.BoxState;
import ru.torteza.hdw.dev.cashdisp.BoxStateListener;
import ru.torteza.hdw.dev.cashdisp.CashDispenser;
import ru.torteza.hdw.dev.cashdisp.CashDispenserDescriptor;
import ru.torteza.hdw.dev.cashdisp.CashDispenserDriver;
import ru.torteza.hdw.dev.cashdisp.CashDispenserFactory;
import ru.torteza.hdw.dev.cashdisp.EmptyChannel;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.SerialFmt;
import ru.torteza.storage.cash.Box;
import ru.torteza.storage.cash.BoxInfo;
import ru.torteza.storage.cash.InternalStorage;
import ru.torteza.storage.cash.Store;
import ru.torteza.storage.io.Serializator;

/**
 * Base driver for a cash dispenser on a serial port. It keeps the per-box state table, the
 * box-state and box-out listeners and a lazily looked-up descriptor, and it builds device info
 * from the store that the subclass returns through getStore. The constructor prepares one worker
 * thread that runs this object's run method. Subclasses report hardware events through
 * notifyBoxOut and notifyBoxState, which pass them on to the registered listeners.
 */
public abstract class BaseCashDispenserDriver extends BaseDevice implements CashDispenser, CashDispenserDriver, Runnable {
    private static final String BASE_VERSION = "c3.0.0";

    private BoxOutListener boxOutListener;
    private CashDispenserDescriptor descriptor;
    private final Logger log;
    private final SerialPort port;
    /**
     * Listeners are held in a HashSet, so adding the same listener twice registers it once.
     */
    private final Serializator serializator;
    private final Set<BoxStateListener> boxStateListeners;
    private final Map<Integer, BoxState> states;
    private final List<Thread> threads;

    public BaseCashDispenserDriver(DeviceId deviceId,
                                   SerialPort port,
                                   Serializator serializator,
                                   Logger log) {
        super(deviceId, BASE_VERSION, log);

        if (port == null) throw new NullPointerException("Serial port is null");
        if (serializator == null) throw new NullPointerException("Serializator is null");

        this.log = log;
        this.port = port;
        this.serializator = serializator;
        boxStateListeners = new HashSet<BoxStateListener>();
        states = new HashMap<Integer, BoxState>();

        threads = new LinkedList<Thread>();
        // The thread is created here but not started; its Runnable is this driver.
        threads.add(new Thread(this, "drv(" + deviceId.getType() + ")"));
    }

    /**
     * Synchronized lazy lookup. On CreatingException the error is logged and null is returned.
     * Because the field then stays null, the next call asks the factory again.
     */
    public synchronized CashDispenserDescriptor getDescriptor() {
        if (descriptor == null) {
            try {
                DeviceId did = getDeviceId();
                descriptor = CashDispenserFactory.createDescriptor(DeviceClass.getCode(did.getDeviceClass()), did.getType());
            } catch (CreatingException ex) {
                log.error("Error on extracting descriptor", ex);
            }
        }

        return descriptor;
    }


    /**
     * Null is rejected. A later call replaces the earlier listener, since only one is kept.
     */
    public final void setBoxOutListener(BoxOutListener boxOutListener) {
        if (boxOutListener == null) throw new NullPointerException("BoxOutListener is null");

        this.boxOutListener = boxOutListener;
    }

    public final CashDispenser getDispenser() {
        return this;
    }

    public final List<Thread> getThreads() {
        return threads;
    }

    /**
     * Returns the live state map, not a copy, so readers see every later update made by
     * notifyBoxState.
     */
    public Map<Integer, BoxState> getBoxState() {
        return states;
    }

    public List<EmptyChannel> getEmptyChannels() {
        return Collections.emptyList();
    }

    protected void printDispenserInfo() {
        log.info("========================================================");
        printStore(getStore());
    }

    private void printStore(Store st) {
        log.info("Store title: " + st.getTitle() + ", box count: " + st.getBoxes().length);
        for (Box box : st.getBoxes()) {
            log.info("    " + box);

            Map<Denomination, Integer> counts = box.getCounts();
            for (Map.Entry<Denomination, Integer> entry : counts.entrySet()) {
                log.info("        " + SumFormatter.asStr(entry.getKey()) + ", count: " + entry.getValue());
            }
        }

        log.info("========================================================");
    }

    /**
     * If no listener has been set, the event is only logged.
     */
    protected void notifyBoxOut(int boxId) {
        log.info("Notify box out: " + boxId);

        if (boxOutListener != null) {
            boxOutListener.onBoxOut(boxId);
        }
    }

    /**
     * Listeners are called only when the new state differs from the one last stored for that box,
     * or when none was stored yet; sending the same state again does nothing. Only negative ids
     * throw, so id 0 is accepted.
     */
    protected void notifyBoxState(int boxId, BoxState state) {
        if (boxId < 0) throw new IllegalArgumentException("BoxId must be positive");
        if (state == null) throw new IllegalArgumentException("BoxState is null");

        BoxState last = states.get(boxId);
        if (last == null || !last.equals(state)) {
            states.put(boxId, state);

            for (BoxStateListener listener : boxStateListeners)
                listener.onChange(boxId, state);
        }
    }

    public void addBoxStateListener(BoxStateListener boxStateListener) {
        if (boxStateListener == null)
            throw new NullPointerException("Listener is null");
        boxStateListeners.add(boxStateListener);
    }

    public void removeBoxStateListener(BoxStateListener boxStateListener) {
        if (boxStateListener == null)
            throw new NullPointerException("Listener is null");
        boxStateListeners.remove(boxStateListener);
    }

    /**
     * Box info is keyed by each box's position in the store array, and it covers every box that
     * getStore returns.
     */
    protected DeviceInfo createDeviceInfo() {
        DeviceId did = getDeviceId();
        DeviceInfo di = new DeviceInfo(did.getDeviceClass(), did.getType());

        di.setPort(SerialFmt.format( port ));

        // getDispenser returns this object, so the boxes come from the subclass's getStore.
        Box[] bs = getDispenser().getStore().getBoxes();
        Map<Integer, BoxInfo> boxes = new HashMap<Integer, BoxInfo>();
        for (int i = 0; i < bs.length; i++) {
            boxes.put(i, bs[i].getBoxInfo());
        }
        di.setCashBoxInfos(boxes);

        return di;
    }

    /**
     * Each call builds a new InternalStorage over the shared serializator.
     */
    protected final InternalStorage createStorage(String suffix) {
        return new InternalStorage(serializator);
    }
}
