/*
 * Drives the encrypted PIN pad driver against a simulated pad on a SimPort. It checks which modes
 * a caller may hold at once, and that the pad's keys reach the external keyboard listener. Each
 * test plugs a Driver.Pad under its own port name, builds the driver over a SimPort with that
 * name, starts the driver's threads, and stops them in a finally block. The simulator's mode field
 * is polled with Drivers.await to follow each switch the driver makes. The tests expect 0 when
 * idle, 1 for open key input and 2 for crypto.
 */
package ru.torteza.hdw.dev.epp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

import ru.torteza.hardware.epp.sim.driver.Driver;
import ru.torteza.hardware.epp.sim.driver.Keyboard;
import ru.torteza.hardware.sim.Drivers;
import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.dev.keyboard.ControlKey;
import ru.torteza.hdw.dev.keyboard.ErrorCodes;
import ru.torteza.hdw.dev.keyboard.ExtKeyboard;
import ru.torteza.hdw.dev.keyboard.ExtKeyboardKeyListener;
import ru.torteza.io.utils.BU;

public class PinPadTest {

    @Test
    public void enciphersWithAWorkKeyWhileHeldInCryptoMode() throws Exception {
        Driver.Pad pad = new Driver.Pad();
        // The simulator is plugged before the driver is built, so the port the driver opens
        // already has a pad behind it.
        SimPort.plug("/dev/ttyS71", 9600, pad);
        EppDriver drv = new Driver("sim", new SimPort("/dev/ttyS71"), new EppOptions(), Logger.getLogger("test"));
        EncryptedPinPad epp = drv.getEpp();
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", epp::isOperable);
            CryptoApi crypto = epp.selectCryptoMode();
            // The test waits for the simulator to show mode 2, instead of relying on the return of
            // selectCryptoMode.
            Drivers.await("crypto mode", () -> pad.mode == 2);
            crypto.loadWorkKey(KeyTag.EncryptKey, BU.convertFromHex("0123456789ABCDEFFEDCBA9876543210"));
            byte[] data = BU.convertFromHex("0011223344556677");
            byte[] secret = crypto.encrypt(EncryptMode.CBC, data);
            // The CBC ciphertext of the 8-byte block must differ from the plaintext, and must
            // decrypt back to the same bytes.
            assertFalse(Arrays.equals(data, secret));
            assertArrayEquals(data, crypto.decrypt(EncryptMode.CBC, secret));
            try {
                epp.selectPlainPinMode(new PlainPinRequest(code -> { }));
                fail("crypto mode holds the pad");
            } catch (IllegalStateException expected) {
            }
            crypto.release();
            Drivers.await("idle", () -> pad.mode == 0);
            try {
                // After release, any call on the old CryptoApi must throw, here even with a
                // different cipher mode.
                crypto.encrypt(EncryptMode.ECB, data);
                fail("released");
            } catch (IllegalArgumentException expected) {
            }
            // each PIN mode taken and given back, after which the next mode is not refused
            epp.selectPinBlockMode(new PinblockRequest("4000001234567899", PinblockRequest.MODE_ISO0, null)).release();
            epp.selectPlainPinMode(new PlainPinRequest(null)).release();
            // Once both PIN modes are given back, getMode reads 0 and crypto mode can be selected
            // again.
            assertEquals(0, epp.getMode());
            epp.selectCryptoMode();
            Drivers.await("crypto mode again", () -> pad.mode == 2);
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }

    @Test
    public void theKeypadIsTheExternalKeyboard() throws Exception {
        Driver.Pad pad = new Driver.Pad();
        SimPort.plug("/dev/ttyS72", 9600, pad);
        Driver drv = new Driver("sim", new SimPort("/dev/ttyS72"), new EppOptions(), Logger.getLogger("test"));
        ExtKeyboard.setInstance(new Keyboard(drv));
        // Keys arrive on driver threads while the test thread reads the list, so the list is
        // synchronized.
        List<Object> keys = Collections.synchronizedList(new ArrayList<>());
        Drivers.start(drv.getThreads());
        try {
            assertEquals(ErrorCodes.OK, ExtKeyboard.getInstance().getFocus(new ExtKeyboardKeyListener() {
                public void pressKey(char key) {
                    keys.add(key);
                }

                public void pressKey(ControlKey controlKey) {
                    keys.add(controlKey);
                }
            }));
            Drivers.await("open mode", () -> pad.mode == 1);
            pad.press('4');
            pad.press('2');
            pad.press(ControlKey.Enter);
            Drivers.await("keys", () -> keys.size() == 3);
            assertEquals(ErrorCodes.OK, ExtKeyboard.getInstance().disable());
            Drivers.await("idle", () -> pad.mode == 0);
            // A key pressed after disable, with the pad idle, must not reach the listener. The
            // sleep gives it time to arrive if it would.
            pad.press('7');
            Thread.sleep(200);
            assertEquals(Arrays.asList('4', '2', ControlKey.Enter), keys);
        } finally {
            // Clearing the singleton keeps a Keyboard bound to this stopped driver out of later
            // tests.
            ExtKeyboard.setInstance(null);
            Drivers.stop(drv.getThreads());
        }
    }
}
