/*
 * Exercises BaseDevice through a subclass that adds nothing, recording what reaches its state,
 * problem and info listeners. One test drives state updates and connection success and error in a
 * fixed order and checks which repeats are suppressed. The other checks once-only problem notices
 * and a sleep that notifySleep cuts short from another thread.
 */
package ru.torteza.hdw.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.cashdisp.BdsState;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.hdw.handling.DeviceState;

public class BaseDeviceTest {

    private static class Driver extends BaseDevice {
        /**
         * Supplies only the id, name and logger that the BaseDevice constructor needs.
         */
        Driver() {
            super(new DeviceId((short) 16, "test", (short) 2), "t1", Logger.getLogger("test"));
        }
    }

    @Test
    public void connectionErrorsAreReportedOnceAndTheStateComesBack() {
        Driver d = new Driver();
        final List<Integer> states = new ArrayList<>();
        final List<String> problems = new ArrayList<>();
        final List<DeviceInfo> infos = new ArrayList<>();
        d.addStateListener(s -> states.add(s.getState()));
        d.addDeviceProblemListener((id, msg) -> problems.add(msg));
        d.addDeviceInfoListener(infos::add);

        // The same state twice is recorded once: the final state list has a single -6.
        d.updateState(new BdsState(-6));
        d.updateState(new BdsState(-6));
        // Only the first connection success produces a DeviceInfo; the repeat adds none.
        d.onConnSuccess();
        d.onConnSuccess();
        assertEquals(1, infos.size());
        assertEquals(2, d.getLastInfo().getNumber());
        // A successful connection does not make the device operable while its last state is -6.
        assertFalse(d.isOperable());

        d.updateState(DeviceState.STATE_OK);
        assertTrue(d.isOperable());
        // Two identical errors give one problem message and one -2 state, and the success after
        // them restores state 0 without a new DeviceInfo.
        d.onConnError(new IOException("timeout"));
        d.onConnError(new IOException("timeout"));
        assertFalse(d.isOperable());
        assertEquals(1, problems.size());
        d.onConnSuccess();
        assertTrue(d.isOperable());
        assertEquals(1, infos.size());
        assertEquals("[-6, 0, -2, 0]", states.toString());
    }

    @Test
    public void sameProblemOnceAndSleepCutShort() throws Exception {
        final Driver d = new Driver();
        final List<String> problems = new ArrayList<>();
        d.addDeviceProblemListener((id, msg) -> problems.add(msg));
        // notifyProblemOnce drops a repeat of the same text and notifyProblem does not: 1 + 2 = 3
        // messages.
        d.notifyProblemOnce("Unknown currency: XXX");
        d.notifyProblemOnce("Unknown currency: XXX");
        d.notifyProblem("Lost");
        d.notifyProblem("Lost");
        assertEquals(3, problems.size());

        // The waker calls notifySleep every 50 ms until it is interrupted, which ends its loop.
        Thread waker = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(50);
                    d.notifySleep();
                }
            } catch (InterruptedException e) {
                // done
            }
        });
        waker.start();
        long start = System.currentTimeMillis();
        d.sleep(10000);
        waker.interrupt();
        // A 10-second sleep must end well under 5 seconds, which leaves room for a slow scheduler.
        assertTrue(System.currentTimeMillis() - start < 5000);
    }
}
