/*
 * Runs two card reader drivers against simulated hardware on SimPort. A magnetic card is inserted
 * into a slot, its track is read, chip access fails, and the card is ejected while the reader's
 * state codes are recorded. A contactless card is held in an RF field, authenticated, read and
 * written through the Ultralight API, and then taken away so that reads fail.
 */
package ru.torteza.hdw.dev.crd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.Test;

import ru.torteza.hardware.crd.sim.driver.Driver;
import ru.torteza.hardware.crd.simrf.driver.Driver.Field;
import ru.torteza.hardware.sim.Drivers;
import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.dev.crd.contactless.MifareClassic;
import ru.torteza.hdw.dev.crd.contactless.MifareUltralight;
import ru.torteza.hdw.dev.crd.contactless.RfidCardReader;
import ru.torteza.hdw.dev.crd.contactless.RfidCardReaderDriver;
import ru.torteza.hdw.dev.crd.contactless.RfidCardReaderFactory;
import ru.torteza.hdw.dev.crd.contactless.RfidCardStateListener;
import ru.torteza.io.utils.BU;

public class CardReadersTest {

    @Test
    public void readsTheTracksOfAnInsertedCardAndGivesItBack() throws Exception {
        Driver.Slot slot = new Driver.Slot();
        SimPort.plug("/dev/ttyS61", 9600, slot);
        CardReaderDriver drv = new Driver(new SimPort("/dev/ttyS61"), new CardReaderOptions(), Logger.getLogger("test"));
        CardReader reader = drv.getCardReader();
        // State codes are delivered from the driver's threads, hence the synchronized list.
        List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", reader::isOperable);
            reader.enableDevice(states::add);
            // The third argument is what readTrack(2) returns; the other arguments are null, so
            // track 1 has no data and the card has no chip to answer getATR.
            slot.insert(null, null, "4276550012345678=2512101", null);
            // The wait is for state code 2 to appear after the card is inserted.
            Drivers.await("card inserted", () -> states.contains(2));
            assertEquals("4276550012345678=2512101", reader.getMagneticApi().readTrack(2));
            try {
                reader.getMagneticApi().readTrack(1);
                fail("track 1 is empty");
            } catch (TrackErrorException expected) {
            }
            try {
                reader.getIcApi().getATR();
                fail("a magnetic card has no chip");
            } catch (CardReaderException expected) {
            }
            reader.ejectCard();
            // The eject takes the state list to five codes, ending at 0 as it began, and the slot
            // counts one ejection.
            Drivers.await("card given back", () -> states.size() == 5);
            assertEquals(Arrays.asList(0, 2, 4, 5, 0), states);
            assertEquals(1, slot.ejected);
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }

    @Test
    public void readsAndWritesAContactlessCardInTheField() throws Exception {
        Field field = new Field();
        SimPort.plug("/dev/ttyS62", 9600, field);
        // The factory picks the contactless simulator by the type name "SIMRF".
        RfidCardReaderDriver drv = RfidCardReaderFactory.createDriver("SIMRF", new SimPort("/dev/ttyS62"), new CardReaderOptions(), Logger.getLogger("test"));
        RfidCardReader reader = drv.getCardReader();
        List<MifareUltralight> cards = Collections.synchronizedList(new ArrayList<MifareUltralight>());
        Drivers.start(drv.getThreads());
        try {
            Drivers.await("operable", reader::isOperable);
            reader.enableDevice(new RfidCardStateListener() {
                public void onMifareClassicActivate(MifareClassic card) {
                }

                public void onMifareUltralightActivate(MifareUltralight card) {
                    cards.add(card);
                }
            });
            // Sixteen 4-byte pages; only page 4 has data, and the rest stay zero.
            byte[][] pages = new byte[16][4];
            pages[4] = BU.convertFromHex("0A0B0C0D");
            // The number held with the card is the one authenticate must be given further on.
            field.hold(BU.convertFromHex("04A1B2C3D4E580"), 1234, pages);
            Drivers.await("card activated", () -> cards.size() == 1);
            MifareUltralight card = cards.get(0);
            // Mode-A activation returns the same UID the field holds.
            assertEquals("04A1B2C3D4E580", BU.toHexString(reader.activateCardModeA().getUid()));
            card.authenticate(1234);
            // One read returns 16 bytes, pages 4 to 7, and only the first 4 bytes are set.
            assertEquals("0A0B0C0D000000000000000000000000", BU.toHexString(card.readData(4)));
            card.writeData(5, BU.convertFromHex("11223344"));
            // The write lands in the same array the field was given, so pages[5] shows it
            // directly.
            assertArrayEquals(BU.convertFromHex("11223344"), pages[5]);
            // Once the card leaves the field, the same card object fails to read.
            field.remove();
            try {
                card.readData(4);
                fail("the card left the field");
            } catch (CardReaderException expected) {
            }
        } finally {
            Drivers.stop(drv.getThreads());
        }
    }
}
