/*
 * Runs the card dispenser driver against a simulated stack of five cards, with its counters
 * persisted to a file in a temporary folder. One card is dispensed and taken; a second is left in
 * place until the driver captures it into the reject box. The test then reads the file through a
 * fresh FileCounters to check what the driver wrote.
 */
package ru.torteza.hdw.dev.carddisp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.hardware.cvd.sim.driver.Driver;
import ru.torteza.hardware.sim.Drivers;
import ru.torteza.hardware.sim.SimPort;

public class CardDispenserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void handsOutCardsAndCapturesOneNotTaken() throws Exception {
        Driver.CardStack device = new Driver.CardStack(5);
        SimPort.plug("/dev/ttyS41", 9600, device);
        File file = new File(tmp.getRoot(), "cvd.counters");
        CardDispenserDriver drv = CardDispenserFactory.createDriver("SIM", new SimPort("/dev/ttyS41"),
                CardDispenserFactory.createDefaultOptions("sim"), new FileCounters(file), Logger.getLogger("test"));
        CardDispenser cvd = drv.getDispenser();
        AtomicInteger captured = new AtomicInteger();
        // The capture listener is set before the threads start, so the capture is not missed.
        drv.setCaptureListener(captured::incrementAndGet);
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", cvd::isOperable);
            cvd.get(1);
            // dispense reports true while the card waits to be taken; after take, a second call
            // returns false.
            assertTrue(cvd.dispense());
            device.take();
            assertFalse(cvd.dispense());

            // This card is never taken, so the driver captures it and the listener counts one
            // capture.
            cvd.get(1);
            Drivers.await("captured", () -> captured.get() == 1);
            assertEquals(1, device.taken);
            // 5 cards minus the one taken and the one captured leaves 3, with 1 card in the reject
            // box.
            assertEquals(new BoxContent((short) 3, (short) 1), new FileCounters(file).get());
            assertEquals(3, cvd.getCount());
            // Clearing the reject box also resets the persisted reject count to zero.
            cvd.clearRejectBox();
            assertEquals(0, new FileCounters(file).get().getRejectBoxCount());
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }
}
