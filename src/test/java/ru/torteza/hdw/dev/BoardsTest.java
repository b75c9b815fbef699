/*
 * Drives the watchdog, I/O controller and sensor drivers against simulated boards plugged into
 * SimPort. Each test creates its driver through a factory by type name (given as "sim" or "SIM"),
 * starts the driver's threads as daemons, and waits until it is operable. It then acts on the
 * board model or the API and checks the other side. The threads are stopped in finally, so a
 * failed assertion does not leave a polling thread on the simulated port.
 */
package ru.torteza.hdw.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

import ru.torteza.hardware.sim.Drivers;
import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hardware.ioc.sim.driver.Driver.Lines;
import ru.torteza.hardware.snr.sim.driver.Driver.Contacts;
import ru.torteza.hardware.wdt.sim.driver.Driver.Board;
import ru.torteza.hdw.dev.ioc.DoorTask;
import ru.torteza.hdw.dev.ioc.IOController;
import ru.torteza.hdw.dev.ioc.IOControllerDriver;
import ru.torteza.hdw.dev.ioc.IOControllerFactory;
import ru.torteza.hdw.dev.ioc.LineState;
import ru.torteza.hdw.dev.sensors.Sensor;
import ru.torteza.hdw.dev.sensors.SensorDriver;
import ru.torteza.hdw.dev.sensors.SensorFactory;
import ru.torteza.hdw.dev.sensors.SensorOptions;
import ru.torteza.hdw.dev.watchdog.WatchDog;
import ru.torteza.hdw.dev.watchdog.WatchDogDriver;
import ru.torteza.hdw.dev.watchdog.WatchDogFactory;

/**
 * The kiosk's boards: watchdog, I/O controller and sensors.
 */
public class BoardsTest {

    @Test
    public void theWatchdogResetsTheModem() throws Exception {
        // The board model counts the modem resets it receives, and the test reads that count.
        Board board = new Board();
        SimPort.plug("/dev/ttyS81", 9600, board);
        WatchDogDriver drv = WatchDogFactory.createDriver("sim", new SimPort("/dev/ttyS81"), Logger.getLogger("test"));
        WatchDog watchDog = drv.getWatchDog();
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", watchDog::isOperable);
            // The board sees the resets only when the driver's thread sends them, so the count is
            // awaited rather than asserted at once.
            watchDog.resetModem();
            watchDog.resetModem();
            Drivers.await("two resets", () -> board.modemResets == 2);
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }

    @Test
    public void theControllerReadsInputsAndOpensDoors() throws Exception {
        // The outputs array has four entries, as the last assertion of this test checks.
        Lines lines = new Lines(4, 4);
        SimPort.plug("/dev/ttyS82", 9600, lines);
        IOControllerDriver drv = IOControllerFactory.createDriver("SIM", new SimPort("/dev/ttyS82"), Logger.getLogger("test"));
        IOController ioc = drv.getIOController();
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", ioc::isOperable);
            lines.inputs[1] = true;
            assertEquals(LineState.STATUS_ON, ioc.getInputStatus().getLineState(1));
            assertEquals(LineState.STATUS_OFF, ioc.getInputStatus().getLineState(0));
            // Opening door 2 switches output 2 on by the time openDoor returns, and cancelling the
            // task switches it off.
            DoorTask door = ioc.getDoorApi().openDoor(2);
            assertTrue(lines.outputs[2]);
            door.cancel();
            assertEquals(LineState.STATUS_OFF, ioc.getOutputStatus().getLineState(2));
            // LINES_ALL reaches every output line of the board model.
            ioc.setOutputStatus(IOController.LINES_ALL, LineState.STATUS_ON);
            assertArrayEquals(new boolean[]{true, true, true, true}, lines.outputs);
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }

    @Test
    public void sensorsReportTheDoorAndShocks() throws Exception {
        Contacts contacts = new Contacts();
        SimPort.plug("/dev/ttyS83", 9600, contacts);
        SensorDriver drv = SensorFactory.createDriver("sim", new SimPort("/dev/ttyS83"), new SensorOptions(), Logger.getLogger("test"));
        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        for (Sensor sensor : drv.getSensors()) {
            // Events come from the driver's threads, so the list is synchronized and the counts
            // are awaited.
            sensor.addListener(evt -> events.add(evt.toString()));
        }
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", drv::isOperable);
            contacts.doorOpen = true;
            // Waiting for the first event before the next change keeps "open" first; the shock and
            // the closing may arrive in either order, so they are checked with contains.
            Drivers.await("door", () -> events.size() == 1);
            contacts.shock = true;
            contacts.doorOpen = false;
            Drivers.await("shock and door", () -> events.size() == 3);
            assertEquals("Door #0: open", events.get(0));
            assertTrue(events.contains("Shock sensor #1: shock"));
            assertTrue(events.contains("Door #0: closed"));
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }
}
