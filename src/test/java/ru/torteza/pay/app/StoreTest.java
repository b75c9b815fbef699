/*
 * Checks the app's SQLite store without any screen: payments are saved through one helper and read
 * back through lookups, queue selections and screen queries. The queue pools are shut down in
 * setup, so a payment moves between selections only through the states each test sets itself.
 */
package ru.torteza.pay.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.encashment.EncashmentItem;
import ru.torteza.pay.util.TimeCondition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's Store on SQLite: what it saves and what its queue and screen queries find. The queue
 * itself is stopped, so the states are the ones set here.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private Store store;

    @Before
    public void setUp() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Stopped first, or the queue could send a saved payment and change its state while the
        // asserts run.
        app.queueAgent.shutdownAllPools();
        store = app.store;
    }

    /**
     * The commission is fixed at 50, so 1000 in gives 950 out; the form's second element holds the
     * sum as text.
     */
    private long save(String account, int sumIn, boolean online) {
        List<InputElement> form = Arrays.asList(new InputElement("id1", "Phone", account),
                new InputElement("sum", "Sum", Integer.toString(sumIn)));
        return store.addItem(new PayItem((short) 70, "Mobile", "Mobile", account, form, 3, sumIn, sumIn - 50, 50, 0,
                "", online, false, 0));
    }

    /**
     * Keeps the query's order, so equality with Arrays.asList also checks the order.
     */
    private static List<Long> ids(List<PayItem> items) {
        List<Long> ids = new ArrayList<>();
        for (PayItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void savesAPaymentWithItsFormAndCountsItsDoubles() {
        long id = save("9123456789", 1000, false);

        PayItem item = store.selectById(id);
        assertEquals("9123456789", item.getAccount());
        assertEquals(950, item.getSumOutcome());
        assertEquals(Store.STATE_NEW, item.getLocalState());
        assertEquals("1000", item.getForm().get(1).getValue());
        // Doubles match on account and exact sum, so 999 finds none.
        assertEquals(1, store.getDoubles("9123456789", 1000));
        assertEquals(0, store.getDoubles("9123456789", 999));

        save("9123456789", 1000, false);
        assertEquals(2, store.getDoublesLastHalfHour("9123456789", 1000));

        store.deletePaymentbyId(id);
        assertNull(store.selectById(id));
        // Deleting the payment also drops its form rows.
        assertTrue(store.getPaymentData(id).isEmpty());
    }

    @Test
    public void movesAPaymentThroughTheQueueStates() {
        long id = save("9123456789", 1000, false);
        long online = save("9000000001", 500, true);
        // The payment saved with online set is left to the online selections below.
        assertEquals(Arrays.asList(id), ids(store.selectNewPayments(false)));

        store.setLocalError(id, Store.STATE_NOT_SENT, 0);
        assertEquals(Arrays.asList(id), ids(store.selectNewPayments(false)));
        // An error code moves the payment from the plain new list to the one returned with true;
        // STATE_NOT_SENT did not.
        store.setLocalError(id, 12);
        assertTrue(store.selectNewPayments(false).isEmpty());
        assertEquals(Arrays.asList(id), ids(store.selectNewPayments(true)));

        // With the server's id set, the payment leaves both new lists and waits for a state check,
        // which finds it only with true.
        store.setExternalId(id, 555);
        assertTrue(store.selectNewPayments(true).isEmpty());
        assertTrue(store.selectForStates(false).isEmpty());
        assertEquals(Arrays.asList(id), ids(store.selectForStates(true)));

        store.setRemoteState(id, Store.PROCESSING_STATE_FINISH, Store.STATE_IN_PROCESS_CANCEL, (short) 0, false);
        assertEquals(Arrays.asList(id), ids(store.selectForStatesCancel()));
        // Finishing the cancel clears the payment from both queues and stores the 5000 ms date.
        store.setRemoteStateAndDateCancel(id, Store.PROCESSING_STATE_FINISH, (short) 6, (short) 0, true, new Date(5000));
        assertTrue(store.selectForStates(true).isEmpty());
        assertTrue(store.selectForStatesCancel().isEmpty());
        assertEquals(5000, store.selectById(id).getCancel().getTime());

        // The payment goes to unknown, then to unknown with server id 777, then to success, and
        // each step moves it to the next selection.
        store.setLocalUnknown(online);
        assertEquals(Arrays.asList(online), ids(store.selectNewOnlinePayments()));
        store.setLocalUnknown(online, 777);
        assertEquals(Arrays.asList(online), ids(store.selectOnlineForStates()));
        store.setSuccessOnline(online, 777);
        assertTrue(store.selectOnlineForStates().isEmpty());
        assertEquals(Store.PROCESSING_STATE_FINISH, store.selectById(online).getSrvState());
    }

    @Test
    public void answersTheScreensQueries() throws Exception {
        long first = save("9000000001", 1000, false);
        // Gives the second payment a later time, so selectAll lists it first.
        Thread.sleep(5);
        long second = save("9000000002", 2000, false);
        long now = System.currentTimeMillis();
        assertEquals(Arrays.asList(second, first), ids(store.selectAll()));
        assertEquals(2, store.selectFilterDate(now - 60000, now).size());
        assertTrue(store.selectFilterDate(now + 1, now + 60000).isEmpty());

        // Adding the encashment marks the payments already saved as encashed.
        long encashment = store.addEncashment(new EncashmentItem(new Date(), 3000, 200, 0));
        assertTrue(store.selectById(first).isEncashment());
        assertEquals(200, store.getLastEncashment().getRest());
        assertEquals(1, store.selectAllEncashments(TimeCondition.STAT_TODAY).size());
        assertTrue(store.selectAllEncashments(TimeCondition.STAT_YESTERDAY).isEmpty());
        assertEquals(1, store.selectAllNewEncashments().size());
        // Recording the server's id 91 means the encashment is no longer new.
        store.successEncashmentState(encashment, 91);
        assertTrue(store.selectAllNewEncashments().isEmpty());

        store.setRemoteState(first, Store.PROCESSING_STATE_FINISH, (short) 0, (short) 0, true);
        Thread.sleep(5);
        // An age limit of zero removes the finished first payment and its form rows, while the
        // second, still new, stays.
        store.clearOld(0);
        assertEquals(Arrays.asList(second), ids(store.selectAll()));
        assertTrue(store.getPaymentData(first).isEmpty());
    }
}
