/*
 * Checks InternalStorage, which keeps the counts of each cash box through a serializator that
 * writes a main file and a backup and holds a lock file while open. The store helper builds a main
 * box and a reject box sharing one storage, so every refill, transfer and removal is written
 * through it. To see what was saved, the tests close one serializator and open another on the same
 * files. They also check that a failed change leaves all counts as they were, that held files
 * cannot be opened twice, and that a spoiled main file is recovered from the backup.
 */
package ru.torteza.storage.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ru.torteza.hardware.currency.Cash;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.set.DenominationSet;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.storage.io.DurableSerializator;
import ru.torteza.storage.io.FileSet;
import ru.torteza.storage.io.PathLockException;
import ru.torteza.storage.io.Serializator;
import ru.torteza.storage.io.SolidSerializator;

public class InternalStorageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A main box that can be both refilled and emptied.
     */
    private static final int REFILL = BoxInfo.FEATURE_CAN_REFILL | BoxInfo.FEATURE_CAN_EMPTY;

    /**
     * Box 0 is a main box with capacity 2000 and box 1 a reject box with capacity 200; both write
     * through the given storage.
     */
    private Store store(InternalStorage storage) {
        return new BaseStore("Dispenser", new Box[]{
            new BaseBox(0, new BoxInfo(BoxInfo.TYPE_DISP_MAIN, 2000, REFILL), storage),
            new BaseBox(1, new BoxInfo(BoxInfo.TYPE_DISP_REJECT, 200, BoxInfo.FEATURE_REJECT_BOX), storage)}, storage);
    }

    @Test
    public void countsPerBoxSurviveARestart() throws Exception {
        Denomination hundred = Cash.getBill("100 RUB");
        // From the cash{0} pattern come the files cash_main.storage, cash_backup.storage and
        // cash.lock, as checked below.
        FileSet files = new FileSet(tmp.getRoot().getPath(), "cash{0}");
        SolidSerializator sz = new SolidSerializator(files);
        InternalStorage storage = new InternalStorage(sz);
        Store store = store(storage);
        StoreManager.registerStore(DeviceClass.BILL_DISPENSER, store);
        assertSame(store, StoreManager.getDefaultStore(DeviceClass.BILL_DISPENSER));

        store.getBoxes()[0].refill(hundred, 100);
        storage.transfer(Arrays.asList(new Transfer(0, 1, new DenominationSet(hundred, 2))));
        // 100 refilled, 2 moved to the reject box and 10 removed leave 88 in box 0.
        storage.remove(0, hundred, 10);
        for (String name : new String[]{"cash_main.storage", "cash_backup.storage", "cash.lock"}) {
            assertTrue(name, new File(tmp.getRoot(), name).isFile());
        }
        // Closing releases the files, which removes the lock file.
        sz.close();
        assertFalse(new File(tmp.getRoot(), "cash.lock").exists());

        // A new serializator on the same files reads back the saved counts, as after a restart.
        sz = new SolidSerializator(files);
        Box[] boxes = store(new InternalStorage(sz)).getBoxes();
        assertEquals(88, (int) boxes[0].getCounts().get(hundred));
        assertEquals(2, (int) boxes[1].getCounts().get(hundred));
        assertNotNull(boxes[0].getLastRefill());
        // Emptying returns what box 0 held and leaves the box empty.
        Collection taken = boxes[0].empty();
        assertEquals(88, (int) taken.getCounts().get(hundred));
        assertTrue(boxes[0].isEmpty());
        sz.close();
    }

    @Test
    public void aChangeKeepsTheCountsItDoesNotTouch() throws Exception {
        Denomination fifty = Cash.getBill("50 RUB");
        Denomination hundred = Cash.getBill("100 RUB");
        SolidSerializator sz = new SolidSerializator(new FileSet(tmp.getRoot().getPath(), "cash{0}"));
        InternalStorage storage = new InternalStorage(sz);
        // This box holds several denominations and can be refilled while not empty, so 100s and
        // 50s are added in turn.
        Box box = new BaseBox(0, new BoxInfo(BoxInfo.TYPE_DISP_MAIN, 2000, REFILL
                | BoxInfo.FEATURE_CAN_REFILL_NOT_EMPTY | BoxInfo.FEATURE_SUPPORT_MULTI_DENOMINATION), storage);
        box.refill(hundred, 10);
        box.refill(fifty, 2);
        assertEquals(10, (int) box.getCounts().get(hundred));
        assertEquals(2, (int) box.getCounts().get(fifty));

        // The LinkedHashMap puts hundred first. That entry alone could be removed, so the
        // unchanged counts below show nothing was taken when the fifties failed.
        Map<Denomination, Integer> take = new LinkedHashMap<>();
        take.put(hundred, 1);
        take.put(fifty, 3);
        try {
            storage.remove(0, take);
            fail("only 2 fifties in the box");
        } catch (IllegalArgumentException expected) {
        }
        // The one fifty is available but the 11 hundreds are not, and the counts must still stay
        // whole.
        DenominationSet move = new DenominationSet(fifty, 1);
        move.add(hundred, 11);
        try {
            storage.transfer(Arrays.asList(new Transfer(0, 1, move)));
            fail("only 10 hundreds in the box");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(10, (int) box.getCounts().get(hundred));
        assertEquals(2, (int) box.getCounts().get(fifty));
        sz.close();
    }

    @Test
    public void recoveryFromTheBackupLocksAndBoxRules() throws Exception {
        Denomination hundred = Cash.getBill("100 RUB");
        FileSet files = new FileSet(tmp.getRoot().getPath(), "cash{0}");
        DurableSerializator sz = new DurableSerializator(files);
        Box box = store(new InternalStorage(sz)).getBoxes()[0];
        box.refill(hundred, 7);
        try {
            // While the first serializator is open, a second one on the same files fails with
            // PathLockException.
            new DurableSerializator(files);
            fail("the files are held by the first serializator");
        } catch (PathLockException expected) {
        }
        sz.close();

        // Overwriting the main file after close leaves only the backup with valid counts.
        Files.write(new File(tmp.getRoot(), files.getMainFile()).toPath(), "torn write".getBytes());
        final List<Exception> errors = new ArrayList<>();
        // The error listener is static, so the finally block puts the default back. Here it
        // collects errors so they can be counted.
        Serializator.setErrorListener(errors::add);
        try {
            sz = new DurableSerializator(files);
            InternalStorage storage = new InternalStorage(sz);
            Store store = store(storage);
            assertEquals(7, (int) store.getBoxes()[0].getCounts().get(hundred));
            // Recovery from the backup reports exactly one error.
            assertEquals(1, errors.size());

            try {
                // Box 0 holds one denomination and cannot be refilled while not empty, so a
                // different denomination is refused.
                store.getBoxes()[0].refill(Cash.getBill("50 RUB"), 1);
                fail("a box of one denomination is refilled only when empty");
            } catch (WrongOperationException expected) {
            }
            try {
                store.getBoxes()[1].refill(hundred, 1);
                fail("the reject box is not refilled");
            } catch (WrongOperationException expected) {
            }
            assertTrue(store.getBoxes()[1].getBoxInfo().isFeatureSupport(BoxInfo.FEATURE_REJECT_BOX));
            assertFalse(store.getBoxes()[0].getBoxInfo().isFeatureSupport(BoxInfo.FEATURE_REJECT_BOX));
            try {
                // Removing 8 when 7 are held fails and, as the next check shows, leaves all 7.
                storage.remove(0, hundred, 8);
                fail("only 7 in the box");
            } catch (IllegalArgumentException expected) {
            }
            assertEquals(7, (int) store.getBoxes()[0].getCounts().get(hundred));
            sz.close();
        } finally {
            Serializator.setErrorListener(Exception::printStackTrace);
        }
    }
}
