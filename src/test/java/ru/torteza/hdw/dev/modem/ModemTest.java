/*
 * Runs the GSM modem driver against a simulated modem that holds one incoming message, on a port
 * plugged at 115200 baud. A SimPort built without serial params must fail to open. With explicit
 * 115200 8N1 params, the modem opens and is then initialised, read, sent through and queried for
 * signal and network until close.
 */
package ru.torteza.hdw.dev.modem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

import ru.torteza.hardware.mod.sim.driver.Driver;
import ru.torteza.hardware.sim.SimPort;
import ru.torteza.io.serial.DataBits;
import ru.torteza.io.serial.Parity;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.StopBits;

public class ModemTest {

    @Test
    public void readsTheMessagesInTheModemAndItsSignal() throws Exception {
        Driver.Gsm gsm = new Driver.Gsm(356938035643809L, 250011234567890L);
        // The message is queued before the port is plugged, so it is already in the inbox on the
        // first read.
        gsm.receive("+79161234567", "24/05/01,12:30:00+12", "Баланс: 100,50 р.");
        SimPort.plug("/dev/ttyUSB1", 115200, gsm);
        Modem modem = ModemFactory.createModem("sim", new SimPort("/dev/ttyUSB1"), new ModOptions(true, "*100#"), Logger.getLogger("test"));
        try {
            modem.open();
            fail("the modem answers at 115200 only");
        } catch (OpenException expected) {
        }
        modem = ModemFactory.createModem("sim", new SimPort("/dev/ttyUSB1", new SerialParams(115200, DataBits.Eight, StopBits.One, Parity.None)),
                new ModOptions(true, "*100#"), Logger.getLogger("test"));
        modem.open();
        try {
            assertEquals(356938035643809L, modem.init().getImei());
            List<Sms> inbox = modem.getApi().readAllSms();
            assertEquals(1, inbox.size());
            Sms sms = inbox.get(0);
            assertEquals(1, sms.getIndex());
            assertFalse(sms.isRead());
            assertEquals("+79161234567", sms.getAddress());
            // The service centre time comes back with a space where the simulator was given a
            // comma.
            assertEquals("24/05/01 12:30:00+12", sms.getServiceCenterTime());
            assertEquals("Баланс: 100,50 р.", sms.getText());
            // Reading all messages marks them read, so a second read sees the same message as
            // read.
            assertTrue(modem.getApi().readAllSms().get(0).isRead());
            assertTrue(modem.getApi().smsSend("+79160000000", "test", Consts.SMS_MODE_TEXT));
            assertEquals(1, gsm.sent.size());

            assertEquals(20, modem.getSignalLevel());
            // Clearing the simulator's registered flag makes getNetworkInfo throw
            // NotRegisteredException.
            gsm.registered = false;
            try {
                modem.getNetworkInfo();
                fail("no network");
            } catch (NotRegisteredException expected) {
            }
        } finally {
            modem.close();
        }
    }
}
