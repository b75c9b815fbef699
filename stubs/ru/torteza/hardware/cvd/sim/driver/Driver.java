package ru.torteza.hardware.cvd.sim.driver;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.dev.carddisp.BoxContent;
import ru.torteza.hdw.dev.carddisp.CaptureListener;
import ru.torteza.hdw.dev.carddisp.CardDispenser;
import ru.torteza.hdw.dev.carddisp.CardDispenserDriver;
import ru.torteza.hdw.dev.carddisp.CountListener;
import ru.torteza.hdw.dev.carddisp.Counters;
import ru.torteza.hdw.dev.carddisp.CvdOptions;
import ru.torteza.hdw.dev.carddisp.CvdState;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for a card dispenser driver (drivers belong to the devices and are not part of this
 * project): a BaseDevice driving the simulated dispenser below through a SimPort. A card handed
 * out and not taken in time is captured into the reject section; the counts go to the Counters.
 */
public class Driver extends BaseDevice implements CardDispenser, CardDispenserDriver, Runnable {

    private final SimPort port;
    private final CvdOptions options;
    private final Counters counters;
    private final Set<CountListener> countListeners = new CopyOnWriteArraySet<>();
    private final List<Thread> threads = new LinkedList<>();
    private CaptureListener captureListener;
    private volatile long deadline;

    public Driver(SerialPort port, String type, CvdOptions options, Counters counters, Logger log) {
        super(new DeviceId(DeviceClass.CARD_DISPENSER, type, (short) 0), "sim", log);
        this.port = (SimPort) port;
        this.options = options;
        this.counters = counters;
        threads.add(new Thread(this, "drv(" + type + ")"));
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    CardStack device = port.connect(CardStack.class);
                    if (device.atGate && System.currentTimeMillis() > deadline) {
                        device.retract();
                        counted(device);
                        if (captureListener != null) {
                            captureListener.onCapture();
                        }
                    }
                    updateState(new CvdState(device.main > 0 ? DeviceState.STATE_OK : DeviceState.STATE_EMPTY));
                    onConnSuccess();
                } catch (IOException ex) {
                    port.close();
                    onConnError(ex);
                }
                sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        port.close();
    }

    private void exchange(Consumer<CardStack> operation) {
        try {
            CardStack device = port.connect(CardStack.class);
            operation.accept(device);
            counted(device);
        } catch (IOException ex) {
            onConnError(ex);
        }
    }

    private void counted(CardStack device) {
        BoxContent content = new BoxContent((short) device.main, (short) device.reject);
        counters.update(content);
        for (CountListener listener : countListeners) {
            listener.onChangeCount(content);
        }
    }

    @Override
    public void put(int timeout) {
        exchange(CardStack::toReject);
    }

    @Override
    public void get(int timeout) {
        deadline = System.currentTimeMillis() + 1000L * (timeout > 0 ? timeout : options.getRejectTimeout());
        exchange(CardStack::present);
    }

    @Override
    public boolean dispense() {
        try {
            return port.connect(CardStack.class).atGate;
        } catch (IOException ex) {
            onConnError(ex);
            return false;
        }
    }

    @Override
    public void clearMainBox() {
        exchange(CardStack::retract);
    }

    @Override
    public void clearRejectBox() {
        exchange(device -> device.reject = 0);
    }

    @Override
    public int getCount() {
        return counters.get().getMainBoxCount();
    }

    @Override
    public CvdOptions getOptions() {
        return options;
    }

    @Override
    public void addCountListener(CountListener listener) {
        countListeners.add(listener);
    }

    @Override
    public void removeCountListener(CountListener listener) {
        countListeners.remove(listener);
    }

    @Override
    public CardDispenser getDispenser() {
        return this;
    }

    @Override
    public void setCaptureListener(CaptureListener listener) {
        this.captureListener = listener;
    }

    @Override
    public List<Thread> getThreads() {
        return threads;
    }

    /**
     * The simulated dispenser: cards in the main section, one card at most at the exit gate, and
     * the reject section that takes cards back.
     */
    public static class CardStack {
        public volatile int main;
        public volatile int reject;
        public volatile int taken;
        public volatile boolean atGate;

        public CardStack(int main) {
            this.main = main;
        }

        /**
         * The customer takes the card at the gate.
         */
        public synchronized void take() {
            if (atGate) {
                atGate = false;
                taken++;
            }
        }

        synchronized void present() {
            if (!atGate && main > 0) {
                main--;
                atGate = true;
            }
        }

        synchronized void retract() {
            if (atGate) {
                atGate = false;
                reject++;
            }
        }

        synchronized void toReject() {
            if (main > 0) {
                main--;
                reject++;
            }
        }
    }
}
