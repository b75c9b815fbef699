/*
 * Common base for card reader drivers: it tracks a numeric card state, allows magnetic access and
 * ejection only in state 2, and reports each change to one CardStateListener. The constructors
 * create two threads, exposed by getThreads, but this class never starts them: one runs this
 * object's run, which calls the subclass's _run and then closes the port, and the other runs a
 * TaskBus. Every state change goes through the synchronized updateCardState. That method hands a
 * CardStateNotifier to the bus instead of calling the listener itself, and the notifier reads the
 * listener only when it runs.
 */
package ru.torteza.hdw.dev.crd.impl;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.TaskBus;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.dev.crd.CardReader;
import ru.torteza.hdw.dev.crd.CardReaderDriver;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.CardStateListener;
import ru.torteza.hdw.dev.crd.CustomApi;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.hdw.dev.crd.MagneticApi;
import ru.torteza.hdw.dev.crd.contactless.CRMsg;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.SerialFmt;

public abstract class BaseCardReaderDriver extends BaseDevice implements CardReader, CardReaderDriver, Runnable {
    /**
     * Starts at 0; in this class only updateCardState writes it, and it is volatile so getters on
     * other threads see the latest value.
     */
    protected volatile int currCardState = 0;

    protected volatile boolean enabled;
    protected CardStateListener cardStateListener;
    protected MagneticApi magneticApi;
    protected IcApi icApi;
    protected Logger log;

    private boolean delayedDisable;
    private final DeviceId deviceId;
    private final SerialPort port;
    private final TaskBus bus;
    /**
     * The driver's loop thread and its bus thread come first; subclasses append more threads
     * through addThread.
     */
    private final List<Thread> threads;

    public BaseCardReaderDriver(DeviceId deviceId, String baseDrvVersion, Logger log) {
        super(deviceId, baseDrvVersion, log);

        this.deviceId = deviceId;
        this.port = null;
        this.log = log;
        threads = new LinkedList<>();
        threads.add(new Thread(this, "drv(" + deviceId.getType() + ")"));
        bus = new TaskBus(log);
        threads.add(new Thread(bus, "DriverTaskBus"));
        enabled = false;
    }

    public BaseCardReaderDriver(DeviceId deviceId, SerialPort port, String baseDrvVersion, Logger log) {
        super(deviceId, baseDrvVersion, log);

        this.deviceId = deviceId;
        this.port = port;
        this.log = log;
        threads = new LinkedList<>();
        threads.add(new Thread(this, "drv(" + deviceId.getType() + ")"));
        bus = new TaskBus(log);
        threads.add(new Thread(bus, "DriverTaskBus"));
    }

    @Override
    public MagneticApi getMagneticApi() {
        // The message names the current state through CRMsg, or shows the bare number if the
        // bundle has no entry for it.
        if (currCardState != 2) {
            throw new IllegalStateException("The operation is not allowed in the  " + CRMsg.getCardState(currCardState));
        }
        return magneticApi;
    }

    @Override
    public int getCurrentCardState() {
        return currCardState;
    }

    @Override
    public void enableDevice(CardStateListener cardStateListener) {
        log.info("Device is enable");
        if (enabled) {
            throw new IllegalStateException("Device is already on");
        }
        this.cardStateListener = cardStateListener;
        this.enabled = true;
        // Queues the current state at once, so a new listener learns it without waiting for a
        // change.
        notifyAboutCardState(currCardState);
    }

    @Override
    public void disableDevice() {
        if (!enabled) {
            throw new IllegalStateException("Device is already off");
        }
        // Only the flag changes: the listener stays set and state notifications keep being
        // delivered, because CardStateNotifier checks only that a listener exists.
        this.enabled = false;
    }

    public static int getProtocolByATR(byte[] atr) {
        // hT0 is the high nibble of T0 (atr[1]), which flags the interface bytes that follow; bit
        // 8 means TD1 is present. Counting the set bits moves i to TD1's index, and TD1's low
        // nibble is returned. For example, T0 0x90 sets bits 8 and 1, so i becomes 3, and an
        // atr[3] of 0x81 gives 1. Without bit 8 the result is 0, and an array that is too short
        // throws.
        int hT0 = (atr[1] & 0xFF) >> 4;
        int i = 1;
        if ((hT0 & 8) != 0) {
            int i1 = 8;
            do {
                if ((hT0 & i1) > 0)i++;
                i1 >>= 1;
            } while (i1 > 0);
            return atr[i] & 0xF;
        }
        return 0;
    }

    @Override
    public synchronized void ejectCard() throws CardReaderException {
        // The method shares its lock with updateCardState, so this check and the switch to 4
        // cannot interleave with another state change.
        if (currCardState != 2) {
            throw new IllegalStateException("The card can not be ejected from the " + CRMsg.getCardState(currCardState));
        }

        updateCardState(4);
    }

    @Override
    public CardReader getCardReader() {
        return this;
    }

    @Override
    public List<Thread> getThreads() {
        return threads;
    }

    @Override
    public void release() {
        log.info("Device release");
        // Clearing the listener makes notifications that are already queued find no listener and
        // do nothing.
        this.enabled = false;
        cardStateListener = null;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void run() {
        log.info("Start cardreader driver");
        if (port != null)
            log.info("Port: " + SerialFmt.format(port));
        log.info("Driver: " + deviceId.getType() + ", number: " + (int) deviceId.getNumber());

        try {
            // An interrupt ends _run and is set again on the thread; the finally block closes the
            // port on every exit, including runtime exceptions.
            _run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (port != null) port.close();
        }
        log.info("Stop thread");
    }

    protected abstract void _run() throws InterruptedException;

    protected void addThread(Thread thread) {
        if (thread == null) throw new NullPointerException("Thread is null");
        threads.add(thread);
    }

    protected synchronized void updateCardState(int cardState) {

        // while ejecting (4), state 1 is ignored
        if (currCardState == 4 && cardState == 1) {
            return;
        }

        // ejecting finished: go through 5 back to 0
        if (currCardState == 4 && cardState == 0) {
            // From state 4, this call sets 5 and notifies, then the branch below moves 5 to 0 and
            // notifies again, so the listener sees 4, then 5, then 0. Nested calls work because
            // the method's lock is reentrant.
            updateCardState(5);
            if (delayedDisable) {
                enabled = false;
                delayedDisable = false;
            }
            return;
        }

        // Repeating the current state changes nothing and sends no notification.
        if (currCardState != cardState) {
            log.info("CARD STATE IS CHANGE: " + CRMsg.getCardState(currCardState) + "->" + CRMsg.getCardState(cardState));
            currCardState = cardState;
            notifyAboutCardState(currCardState);

            // States 3 and 5 reached through this method are reported and then at once replaced by
            // 0, which gets its own notification.
            if (currCardState == 3
                    || currCardState == 5) {
                updateCardState(0);
            }
        }
    }

    protected void notifyAboutCardState(int state) {
        // The listener is not called here; a notifier carrying the state value is handed to the
        // bus.
        bus.addTask(new CardStateNotifier(state));
    }

    protected DeviceInfo createDeviceInfo() {
        DeviceInfo di = new DeviceInfo(deviceId.getDeviceClass(), deviceId.getType());
        if (port != null) {
            di.setPort(SerialFmt.format(port));
        }
        return di;
    }

    @Override
    public CustomApi getCustomApi() {
        return null;
    }

    private class CardStateNotifier implements Runnable {
        private final int state;

        public CardStateNotifier(int state) {
            this.state = state;
            BaseCardReaderDriver.this.log.info("Create notification task");
        }

        @Override
        public void run() {
            BaseCardReaderDriver.this.log.info("Execute notification task.");
            BaseCardReaderDriver.this.log.info("\tState: " + CRMsg.getCardState(state));
            BaseCardReaderDriver.this.log.info("\tCardStateListener: " + (cardStateListener != null));
            // The listener is read once, so the null check and the call use the same reference
            // even if release clears the field in between.
            CardStateListener listener = cardStateListener;
            if (listener != null) {
                listener.onCardState(state);
            }
        }

        @Override
        public String toString() {
            return "CardStateNotifier{" +
                    "state=" + state + '}';
        }
    }
}
