/*
 * Runs the bill dispenser driver against simulated cassettes of 50 thousands and 30 five-hundreds,
 * with the driver's files kept in a temporary folder. One test pays out a set while the first
 * picked note is bad, then checks the counts on both sides and that a stopped driver refuses a
 * payout. The other checks SimPort's errors for an unplugged or busy line. It also checks how a
 * driver configured at the wrong speed reports an I/O error, refuses payouts, and reconnects once
 * the speed is corrected.
 */
package ru.torteza.hdw.dev.cashdisp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.ArrayList;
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
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.serial.DataBits;
import ru.torteza.io.serial.Parity;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.StopBits;
import ru.torteza.payout.ProxyOperationListener;
import ru.torteza.storage.cash.Box;

public class CashDispenserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void paysOutASetFromTheCassettesAndCountsIt() throws Exception {
        Driver.Cassettes device = new Driver.Cassettes(50, 30, 0, 0);
        // Marks one note as bad, so the first pick is rejected.
        device.bad = 1;
        SimPort.plug("/dev/ttyS11", 9600, device);
        CashDispenserDriver drv = CashDispenserFactory.createBillDriver("SIM", new SimPort("/dev/ttyS11"), tmp.getRoot(), Logger.getLogger("test"));
        CashDispenser dispenser = drv.getDispenser();
        Denomination thousand = Cash.getBill("1000 RUB");
        Denomination fiveHundred = Cash.getBill("500 RUB");
        // Boxes 0 and 1 are the two filled cassettes; box 4 holds the rejected note, as the count
        // checks below show.
        Box[] boxes = dispenser.getStore().getBoxes();
        // The store's counts are filled to match what the simulated cassettes hold.
        boxes[0].refill(thousand, 50);
        boxes[1].refill(fiveHundred, 30);
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", dispenser::isOperable);
            // 3 × 1000 + 500 = 3500 roubles, which is 350000 in minor units.
            DenominationSet set = new DenominationSet(thousand, 3);
            set.add(fiveHundred, 1);
            ProxyOperationListener listener = new ProxyOperationListener();
            dispenser.payout(new PayoutBySetOperation(set, listener));

            // Asserted with no wait, so payout returns only after the notes are out.
            assertEquals(new Sum(350000, "RUB"), listener.getCounts().getTotals().getTotal("RUB"));
            // Five notes are picked, but only four are presented; the bad one is not presented.
            assertEquals(4, device.presented);
            // the first note picked was bad: it went to the reject box, the cassette gave one more
            assertEquals(46, (int) boxes[0].getCounts().get(thousand));
            assertEquals(29, (int) boxes[1].getCounts().get(fiveHundred));
            assertEquals(1, (int) boxes[4].getCounts().get(thousand));
            assertEquals(46, device.notes[0]);
        } finally {
            Drivers.stop(drv.getThreads());
        }
        // the driver thread has ended: a payout is refused, not queued for no one to answer
        try {
            // The threads were stopped in finally, so this call must throw instead of waiting.
            dispenser.payout(new PayoutBySetOperation(new DenominationSet(thousand, 1), new ProxyOperationListener()));
            fail("a stopped driver pays nothing");
        } catch (PayoutException expected) {
        }
    }

    @Test
    public void portErrors() throws Exception {
        SimPort.plug("/dev/ttyS12", 9600, new Driver.Cassettes(10, 0, 0, 0));
        try {
            // Nothing is plugged in as ttyS13, so opening it fails.
            new SimPort("/dev/ttyS13").open();
            fail("no device on the line");
        } catch (PortNotExistException expected) {
        }
        SimPort first = new SimPort("/dev/ttyS12");
        first.open();
        try {
            // A second open of a line already open is refused until the first port closes.
            new SimPort("/dev/ttyS12").open();
            fail("the line is taken");
        } catch (PortBusyException expected) {
        }
        first.close();

        // configured at the wrong speed, the dispenser does not answer: I/O error, no payout
        SimPort port = new SimPort("/dev/ttyS12", new SerialParams(19200, DataBits.Eight, StopBits.One, Parity.None));
        CashDispenserDriver drv = CashDispenserFactory.createBillDriver("sim", port, tmp.getRoot(), Logger.getLogger("test"));
        CashDispenser dispenser = drv.getDispenser();
        final List<String> problems = new ArrayList<>();
        dispenser.addDeviceProblemListener((id, msg) -> problems.add(msg));
        Drivers.start(drv.getThreads());
        try {
            // The last state is null until the driver first reports one.
            Drivers.await("I/O error", () -> dispenser.getLastState() != null
                    && dispenser.getLastState().getState() == DeviceState.STATE_IO_ERROR);
            assertFalse(dispenser.isOperable());
            // However many retries fail, the problem is reported once.
            assertEquals(1, problems.size());
            try {
                dispenser.payout(new PayoutBySetOperation(new DenominationSet(Cash.getBill("10 RUB"), 1), new ProxyOperationListener()));
                fail("a dispenser in error pays nothing");
            } catch (PayoutException expected) {
            }
            // Changing the params on the live port lets the running driver reconnect without a
            // restart.
            port.putParams(new SerialParams(9600, DataBits.Eight, StopBits.One, Parity.None));
            Drivers.await("reconnected", dispenser::isOperable);
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }
}
