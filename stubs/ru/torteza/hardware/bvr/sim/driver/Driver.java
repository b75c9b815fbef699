package ru.torteza.hardware.bvr.sim.driver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

import ru.torteza.hardware.currency.Cash;
import ru.torteza.hardware.currency.CashProfileException;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.cashacc.impl.BaseCashAcceptorDriver;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for a bill acceptor driver (drivers belong to the devices and are not part of this
 * project): the library's BaseCashAcceptorDriver run against the simulated validator below,
 * reached through a SimPort. The operation decides on each note held in escrow.
 */
public class Driver extends BaseCashAcceptorDriver {

    private final SimPort port;

    public Driver(String type, SerialPort port, Logger log) {
        super(new DeviceId(DeviceClass.BILL_ACCEPTOR, type, (short) 0), port, log);
        this.port = (SimPort) port;
    }

    @Override
    protected void _run() throws InterruptedException {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Validator device = port.connect(Validator.class);
                if (getLastInfo() == null) {
                    updateDeviceInfo(createDeviceInfo("sim", "sim", baseDrvVersion, denominations(device.currency)));
                }
                device.accepting = isEnabled();
                Integer nominal = device.escrow();
                if (nominal != null) {
                    notifySafeState(false);
                    notifyEvent(1);
                    Denomination d = getBill(device.currency, nominal);
                    if (canStack(d)) {
                        device.stack();
                        stack(d);
                    } else {
                        device.reject();
                    }
                } else {
                    notifySafeState(!isEnabled());
                }
                updateState(DeviceState.STATE_OK);
                onConnSuccess();
                sleep(50);
            } catch (IOException ex) {
                port.close();
                notifyConnErrorAndReset(ex);
                sleep(500);
            }
        }
    }

    private Set<Denomination> denominations(String currency) {
        Set<Denomination> res = new HashSet<>();
        try {
            res.addAll(Arrays.asList(Cash.getCashProfile(currency).getBills()));
        } catch (CashProfileException ex) {
            notifyProblemOnce(ex.getMessage());
        }
        return res;
    }

    /**
     * The simulated validator moves a note from acceptance to the stacker at once.
     */
    @Override
    protected long getNormalAccTimeout() {
        return 0L;
    }

    /**
     * The simulated validator: notes inserted wait at the slot; while accepting, the first one is
     * held in escrow until it is stacked or given back.
     */
    public static class Validator {
        public final String currency;
        public final List<Integer> stacked = Collections.synchronizedList(new ArrayList<Integer>());
        public final List<Integer> returned = Collections.synchronizedList(new ArrayList<Integer>());
        private final LinkedList<Integer> inserted = new LinkedList<>();
        volatile boolean accepting;

        public Validator(String currency) {
            this.currency = currency;
        }

        public synchronized void insert(int nominal) {
            inserted.add(nominal);
        }

        synchronized Integer escrow() {
            return accepting ? inserted.peek() : null;
        }

        synchronized void stack() {
            stacked.add(inserted.poll());
        }

        synchronized void reject() {
            returned.add(inserted.poll());
        }
    }
}
