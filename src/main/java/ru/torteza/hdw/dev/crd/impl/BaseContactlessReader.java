/*
 * Common base for contactless reader drivers: it holds the enabled flag, one activation listener
 * and two threads that it creates but does not start, one for the subclass loop (_run) and one for
 * a TaskBus. A subclass reports each detected card through notifyAboutNewCard, which queues a
 * notifier on the bus, and the notifier chooses the listener callback from the card's runtime
 * class. After release, enableDevice, disableDevice, isEnabled and release all throw
 * IllegalStateException.
 */
package ru.torteza.hdw.dev.crd.impl;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.TaskBus;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.dev.crd.contactless.ContactlessCard;
import ru.torteza.hdw.dev.crd.contactless.MifareClassic;
import ru.torteza.hdw.dev.crd.contactless.MifareUltralight;
import ru.torteza.hdw.dev.crd.contactless.RfidCardReader;
import ru.torteza.hdw.dev.crd.contactless.RfidCardReaderDriver;
import ru.torteza.hdw.dev.crd.contactless.RfidCardStateListener;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.utils.SerialFmt;

public abstract class BaseContactlessReader extends BaseDevice implements RfidCardReader,
        RfidCardReaderDriver, Runnable {
    public static final int CARD_MIFARE_ULTRALIGHT = 0;
    public static final int CARD_MIFARE_CLASSIC_1K = 0x08;
    public static final int CARD_MIFARE_CLASSIC_4K = 0x18;

    /**
     * Starts as STATE_NO_CARD; this field, the listener and the enabled flag are volatile because
     * the driver threads and the callers read and write them.
     */
    protected volatile int currCardState;
    protected volatile RfidCardStateListener cardStateListener;
    protected Logger log;

    protected volatile boolean enabled;

    private final DeviceId deviceId;
    private final SerialPort port;
    private final TaskBus bus;
    private final List<Thread> threads;
    /**
     * Set only by release and never cleared; releasedChack tests it.
     */
    private boolean isReleased;

    public BaseContactlessReader(DeviceId deviceId, SerialPort port, String baseDrvVersion, Logger log) {
        super(deviceId, baseDrvVersion, log);
        this.currCardState = RfidCardStateListener.STATE_NO_CARD;
        this.deviceId = deviceId;
        this.port = port;
        this.log = log;
        this.threads = new LinkedList<>();
        threads.add(new Thread(this, "drv(" + deviceId.getType() + ")"));
        bus = new TaskBus(log);
        threads.add(new Thread(bus, "DriverTaskBus"));
    }

    @Override
    public RfidCardReader getCardReader() {
        return this;
    }

    @Override
    public List<Thread> getThreads() {
        return threads;
    }

    @Override
    public void enableDevice(RfidCardStateListener cardStateListener) {
        // Enabling queues no notification; the listener is called only for cards reported through
        // notifyAboutNewCard.
        releasedChack();
        if (enabled) {
            throw new IllegalStateException("Device is already on");
        }
        this.cardStateListener = cardStateListener;
        this.enabled = true;
    }

    @Override
    public void disableDevice() {
        releasedChack();
        if (!enabled) {
            throw new IllegalStateException("Device is already off");
        }
        this.enabled = false;
    }

    @Override
    public boolean isEnabled() {
        releasedChack();
        return enabled;
    }

    @Override
    public void release() {
        releasedChack();
        // The enabled flag is left as it was, and a second release throws because releasedChack
        // runs first.
        cardStateListener = null;
        isReleased = true;
    }

    @Override
    public void run() {
        log.info("Start cardreader driver");
        if (port != null)
            log.info("Port: " + SerialFmt.format(port));
        log.info("Driver: " + deviceId.getType() + ", number: " + (int) deviceId.getNumber());

        try {
            // An interrupt ends _run and is set again on the thread; the port is closed on every
            // exit.
            _run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (port != null) port.close();
        }
        log.info("Stop thread");
    }

    protected abstract void _run() throws InterruptedException;

    protected synchronized void notifyAboutNewCard(ContactlessCard card) {
        // The card is wrapped in a notifier and handed to the bus, not passed straight to the
        // listener.
        CardActivateNotifier cardActivateNotifier = new CardActivateNotifier(card);
        bus.addTask(cardActivateNotifier);
    }

    protected void releasedChack() {
        if (isReleased) throw new IllegalStateException("Device was released");
    }

    protected DeviceInfo createDeviceInfo() {
        DeviceInfo di = new DeviceInfo(deviceId.getDeviceClass(), deviceId.getType());
        if (port != null) {
            di.setPort(SerialFmt.format(port));
        }
        return di;
    }

    private class CardActivateNotifier implements Runnable {
        private final ContactlessCard card;

        public CardActivateNotifier(ContactlessCard card) {
            this.card = card;
        }

        @Override
        public void run() {
            // The listener is read when the task runs, so once release clears it, cards that are
            // still queued are dropped.
            RfidCardStateListener listener = cardStateListener;
            if (listener != null) {
                // A MifareClassic goes to onMifareClassicActivate and a MifareUltralight to
                // onMifareUltralightActivate; any other ContactlessCard subtype is ignored without
                // notice.
                if (card instanceof MifareClassic) {
                    listener.onMifareClassicActivate((MifareClassic) card);
                } else if (card instanceof MifareUltralight) {
                    listener.onMifareUltralightActivate((MifareUltralight) card);
                }
            }
        }

        @Override
        public String toString() {
            return "CardStateNotifier{" +
                    "state=" + card + '}';
        }
    }
}
