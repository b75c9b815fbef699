/*
 * Registers simulated cash dispensers with PayoutFacade, starts their driver threads, and checks
 * how a requested sum is split, counted and paid out. Each dispenser gets its own simulated serial
 * line and temporary folder. Its store boxes are filled with the same counts as the simulated
 * cassettes, so the facade's plan matches what the device can give. Registration goes through
 * static facade calls, so each test unregisters its dispensers and stops their threads in a
 * finally block. Sums are in kopecks: 508500 is 5085 rubles.
 */
package ru.torteza.payout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.hardware.bdm.sim.driver.Driver;
import ru.torteza.hardware.currency.Cash;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.Sum;
import ru.torteza.hardware.currency.set.DenominationSet;
import ru.torteza.hardware.sim.Drivers;
import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.cashdisp.CashDispenser;
import ru.torteza.hdw.dev.cashdisp.CashDispenserDriver;
import ru.torteza.hdw.dev.cashdisp.CashDispenserFactory;
import ru.torteza.hdw.dev.cashdisp.OperationDispenseResult;
import ru.torteza.hdw.dev.cashdisp.PayoutBySetOperation;
import ru.torteza.hdw.dev.cashdisp.PayoutException;

public class PayoutFacadeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Denomination thousand = Cash.getBill("1000 RUB");

    public PayoutFacadeTest() throws Exception {
    }

    /**
     * A dispenser stand-in on its own line, with the same notes or coins in its cassettes and its store.
     */
    private CashDispenserDriver dispenser(String line, boolean coins, Denomination[] dens, int... counts) throws Exception {
        // The simulated device always has four cassettes: counts are padded with zeros or cut to
        // four.
        SimPort.plug(line, 9600, new Driver.Cassettes(Arrays.copyOf(counts, 4)));
        File dir = tmp.newFolder();
        // The driver opens the line that was just plugged in, so plug must come first.
        CashDispenserDriver drv = coins ? CashDispenserFactory.createCoinDriver("sim", new SimPort(line), dir, Logger.getLogger("test"))
                : CashDispenserFactory.createBillDriver("sim", new SimPort(line), dir, Logger.getLogger("test"));
        for (int i = 0; i < counts.length; i++) {
            // Box i is filled with dens[i], so dens needs at least as many entries as counts.
            drv.getDispenser().getStore().getBoxes()[i].refill(dens[i], counts[i]);
        }
        return drv;
    }

    /**
     * Records each progress report in order and the last result. The error callbacks do nothing,
     * so a failed payout shows up only when the test reads a null result.
     */
    private static class Listener implements PayoutListener {
        final List<List<Sum>> progress = new ArrayList<>();
        OperationDispenseResult result;

        public void onProgress(List<Sum> sums) {
            progress.add(sums);
        }

        public void onPrepareError(DeviceId device) {
        }

        public void onError(DeviceId device) {
        }

        public void onResult(OperationDispenseResult result) {
            this.result = result;
        }
    }

    @Test
    public void splitsASumAcrossTheRegisteredDispensers() throws Exception {
        Denomination ten = Cash.getCoin("RUB", 1000);
        Denomination five = Cash.getCoin("RUB", 500);
        CashDispenserDriver bills = dispenser("/dev/ttyS21", false, new Denomination[]{thousand}, 5);
        CashDispenserDriver coins = dispenser("/dev/ttyS22", true, new Denomination[]{ten, five}, 50, 20);
        CashDispenser a = bills.getDispenser();
        CashDispenser b = coins.getDispenser();
        // Registered LOW first and HIGH second. The asserted split, with the HIGH bill dispenser
        // emptied first, therefore follows priority and not registration order.
        PayoutFacade.registerDevice(b, PayoutPriority.LOW);
        PayoutFacade.registerDevice(a, PayoutPriority.HIGH);
        Drivers.start(bills.getThreads());
        Drivers.start(coins.getThreads());
        try {
            // The facade is asked only once both drivers report operable; payoutLimits shows that
            // a dispenser that is not running gets no share.
            Drivers.await("operable", () -> a.isOperable() && b.isOperable());
            // 508500 kopecks: the 5 thousand-ruble notes give 500000, and the remaining 8500 must
            // come from coins.
            Payout payout = PayoutFacade.precalc(new PayoutRequest.Builder(new Sum(508500, "RUB")).create());
            assertEquals(new Sum(508500, "RUB"), payout.getCounts().getTotal("RUB"));

            Listener listener = new Listener();
            payout.makePayout(listener);
            // Two progress reports are expected, matching the two dispensers that pay.
            assertEquals(2, listener.progress.size());
            assertEquals(new Sum(508500, "RUB"), listener.result.getTotals().getTotal("RUB"));
            // the bill dispenser gives all it has, the coin dispenser the rest: 8 x 10 + 5
            assertTrue(a.getStore().getBoxes()[0].isEmpty());
            // Of 50 ten-ruble coins 8 are paid, leaving 42. Of 20 five-ruble coins 1 is paid,
            // leaving 19.
            assertEquals(42, (int) b.getStore().getBoxes()[0].getCounts().get(ten));
            assertEquals(19, (int) b.getStore().getBoxes()[1].getCounts().get(five));
        } finally {
            PayoutFacade.unregisterDevice(a);
            PayoutFacade.unregisterDevice(b);
            Drivers.stop(bills.getThreads());
            Drivers.stop(coins.getThreads());
        }
    }

    @Test
    public void payoutLimits() throws Exception {
        CashDispenserDriver drv = dispenser("/dev/ttyS23", false, new Denomination[]{thousand}, 150);
        CashDispenser d = drv.getDispenser();
        // a dispenser that is not running has no share
        PayoutFacade.registerDevice(d, PayoutPriority.MEDIUM);
        try {
            // Before its threads start the dispenser is not operable, so a 1000-ruble request gets
            // no counts at all.
            assertTrue(PayoutFacade.precalc(new PayoutRequest.Builder(new Sum(100000, "RUB")).create()).getCounts().isEmpty());
            Drivers.start(drv.getThreads());
            Drivers.await("operable", d::isOperable);
            // 40 notes a box at most (payout.count.box), whatever the algorithm
            for (String alg : new String[]{"greedy", "dynamic", "simplex"}) {
                // 5000000 kopecks would need 50 of the 150 thousand-ruble notes. Each algorithm
                // plans only 40, while the requested sum stays as asked.
                Payout payout = PayoutFacade.precalc(new PayoutRequest.Builder(new Sum(5000000, "RUB")).setAlgoritm(alg).create());
                assertEquals(alg, 40, payout.getCounts().getTotalCount());
                assertEquals(new Sum(5000000, "RUB"), payout.getRequestedSum());
            }
            // 100 notes a dispense at most (payout.count.total)
            try {
                // 101 notes is one above the per-dispense limit, and the dispenser itself must
                // refuse it with PayoutException.
                d.payout(new PayoutBySetOperation(new DenominationSet(thousand, 101), new ProxyOperationListener()));
                fail("over the dispense limit");
            } catch (PayoutException expected) {
            }
        } finally {
            PayoutFacade.unregisterDevice(d);
            Drivers.stop(drv.getThreads());
        }
    }

    @Test
    public void aDispenserRegisteredTwiceGetsOneShare() throws Exception {
        CashDispenserDriver drv = dispenser("/dev/ttyS24", false, new Denomination[]{thousand}, 5);
        CashDispenser d = drv.getDispenser();
        PayoutFacade.registerDevice(d, PayoutPriority.HIGH);
        // The second registration, with LOW priority, must not add a second share for the same
        // device.
        PayoutFacade.registerDevice(d, PayoutPriority.LOW);
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", d::isOperable);
            Payout payout = PayoutFacade.precalc(new PayoutRequest.Builder(new Sum(800000, "RUB")).create());
            // 8000 rubles are asked but only 5 notes are held, so the plan is 5000 rubles.
            assertEquals(new Sum(500000, "RUB"), payout.getCounts().getTotal("RUB"));
        } finally {
            PayoutFacade.unregisterDevice(d);
            // Unregistered twice to match the two registrations.
            PayoutFacade.unregisterDevice(d);
            Drivers.stop(drv.getThreads());
        }
    }
}
