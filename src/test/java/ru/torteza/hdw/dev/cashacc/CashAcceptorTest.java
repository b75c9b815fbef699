/*
 * Runs the note acceptor driver against a simulated RUB validator, with a cash-in operation that
 * takes notes up to 1000 roubles into a keeper. Three notes are inserted: one accepted, one
 * refused by the operation and one with an unknown nominal. The test checks which notes were
 * stacked or returned, the events and problems reported, and that a note inserted after disable
 * reaches neither list.
 */
package ru.torteza.hdw.dev.cashacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

import ru.torteza.hardware.bvr.sim.driver.Driver;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.Sum;
import ru.torteza.hardware.currency.add.SingleCurrencyKeeper;
import ru.torteza.hardware.sim.Drivers;
import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceId;

public class CashAcceptorTest {

    /**
     * A cash-in of the host program: notes up to 1000 roubles go to its keeper.
     */
    private static class CashIn implements CashInOperation {
        /**
         * onAccept adds each stacked note here, so the keeper's sum equals the value of the notes
         * stacked.
         */
        final SingleCurrencyKeeper keeper = new SingleCurrencyKeeper("RUB");

        public String getToken() {
            return "payment 1";
        }

        public String getCurrency() {
            return keeper.getCurrency();
        }

        public boolean canAccept(DeviceId deviceId, Denomination denomination) {
            // 100000 minor units is 1000 roubles.
            return denomination.getNominal() <= 100000;
        }

        public void onAccept(DeviceId deviceId, Denomination denomination) {
            keeper.add(denomination);
        }

        public void onFraudMarker(int markerId) {
        }

        public void addOperationListener(CashInOperationListener listener) {
        }

        public void removeOperationListener(CashInOperationListener listener) {
        }
    }

    @Test
    public void stacksTheNotesTheOperationTakesAndGivesBackTheRest() throws Exception {
        Driver.Validator device = new Driver.Validator("RUB");
        SimPort.plug("/dev/ttyS51", 9600, device);
        Driver drv = new Driver("sim", new SimPort("/dev/ttyS51"), Logger.getLogger("test"));
        CashAcceptorDevice acceptor = drv.getCashAcceptor();
        List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
        List<String> problems = Collections.synchronizedList(new ArrayList<String>());
        acceptor.addEventListener(events::add);
        acceptor.addDeviceProblemListener((id, msg) -> problems.add(msg));
        Drivers.start(drv.getThreads());
        try {
            // The wait also requires RUB among the acceptor's currencies, beyond being operable.
            Drivers.await("operable", () -> acceptor.isOperable() && acceptor.getCurrencies().contains("RUB"));
            CashIn cashIn = new CashIn();
            acceptor.enable(cashIn);
            // 10000 (100 RUB) is accepted, 500000 (5000 RUB) fails canAccept, and 30000 (300 RUB)
            // is no rouble note, so it is returned and reported as a problem.
            device.insert(10000);
            device.insert(500000);
            device.insert(30000);
            // Each inserted note ends up either stacked or returned, so the three notes are
            // handled once the two lists hold three between them.
            Drivers.await("all notes handled", () -> device.stacked.size() + device.returned.size() == 3);
            acceptor.disable();
            // With the acceptor in its safe state, the next note is neither stacked nor returned,
            // as the list assertions show.
            acceptor.waitSafeState();
            device.insert(10000);

            assertEquals(new Sum(10000, "RUB"), cashIn.keeper.getSum());
            assertEquals(Arrays.asList(10000), device.stacked);
            assertEquals(Arrays.asList(500000, 30000), device.returned);
            assertEquals(Arrays.asList(0, 1, 1, 8, 1, 8), events);
            assertEquals(Arrays.asList("Unknown nominal 30000 for currency: RUB"), problems);
            // The acceptor lists more than five RUB denominations.
            assertTrue(acceptor.getDenominations("RUB").size() > 5);
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }
}
