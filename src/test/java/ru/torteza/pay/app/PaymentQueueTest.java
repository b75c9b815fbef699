/*
 * Drives the app's real QueueAgent against LocalServer. A test stores a payment or an encashment,
 * sets the replies for the methods the queue calls, and polls the Store until the background
 * thread has moved the record to the expected local state. The second test shows that the ping
 * reply also decides a payment's fate, which is why setUp answers ping with success before each
 * test.
 */
package ru.torteza.pay.app;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.encashment.EncashmentItem;

import slat.io.JSonServerHandler;
import slat.model.EncashmentStste;
import slat.model.Payment;
import slat.model.PaymentState;
import slat.model.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The payment queue: a payment or encashment saved in the Store is sent by the app's QueueAgent,
 * and the server's answer becomes its state in the Store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServer.App.class)
public class PaymentQueueTest {

    private BaseApplication app;
    private Store store;

    @Before
    public void setUp() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        store = app.store;
        LocalServer.reply("ping", 200, LocalServer.envelope(0, null));
    }

    private long save(String account) {
        // The account is also the value of the single form field, which the first test reads back
        // from the sent payment.
        return store.addItem(new PayItem((short) 70, "Mobile", "Mobile", account,
                Arrays.asList(new InputElement("id1", "Phone", account)), 3, 1000, 950, 50, 0, "", false, false, 0));
    }

    /** Waits for the queue's thread to bring the payment id to the wanted local state. */
    private PayItem await(long id, int localState) throws Exception {
        // The record is read a second time so it can be returned once it has the wanted state; a
        // null makes the loop retry.
        return await(() -> store.selectById(id).getLocalState() == localState ? store.selectById(id) : null);
    }

    private static <T> T await(Callable<T> check) throws Exception {
        // 100 tries, 50 ms apart, give the queue about five seconds.
        for (int i = 0; i < 100; i++) {
            T result = check.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the queue did not get there");
    }

    @Test
    public void aSavedPaymentIsSentThenFollowsTheServerState() throws Exception {
        // The pay reply's payload 555 becomes the record's processing id.
        LocalServer.reply("pay", 200, LocalServer.envelope(0, 555L));

        long id = save("9123456789");

        PayItem sent = await(id, Store.STATE_RESPONCE_NOT_RECEIVED);
        assertEquals(555, sent.getProcessingId());
        // Decodes the payment param of the pay request with the library's own reader, to check the
        // id, the sum out and the form value that were sent.
        Payment payment = new JSonServerHandler(new StringBuilder(), null).payment(LocalServer.params("pay").get("payment"));
        assertEquals(id, payment.getId());
        assertEquals(950, payment.getSumOutcome());
        assertEquals("9123456789", payment.getForm().get(0).getValue());

        LocalServer.reply("state", 200, LocalServer.envelope(0, new PaymentState(555, (short) 60, (short) 0, (short) 0)));
        // Wakes the queue for this record so it asks for the state, whose value 60 must finish the
        // record.
        app.queueAgent.onNewItem(id, 0);

        PayItem done = await(id, Store.STATE_FINISH);
        assertEquals(60, done.getSrvState());
        // The state request carries the processing id as ext-id.
        assertEquals("555", LocalServer.params("state").get("ext-id"));
    }

    @Test
    public void refusalsAndLostConnectionsBecomeLocalErrors() throws Exception {
        LocalServer.reply("pay", 200, LocalServer.envelope(Response.INSUFFICIENT_FINDS, null));
        // A refusal in the pay reply finishes the record with the matching local error.
        assertEquals(Store.STATE_LOCAL_ERROR_INSUFFICIENT_FINDS, await(save("9000000001"), Store.STATE_FINISH).getLocalError());

        LocalServer.reply("ping", 200, LocalServer.envelope(Response.APP_TOO_OLD, null));
        // A bad ping result finishes the record as well, with the response code itself as the
        // local error.
        assertEquals(Response.APP_TOO_OLD, await(save("9000000002"), Store.STATE_FINISH).getLocalError());

        LocalServer.reply("ping", 503, "");
        // An HTTP failure of ping leaves the record unsent instead of finished.
        await(save("9000000003"), Store.STATE_NOT_SENT);
    }

    @Test
    public void anOnlinePaymentAcceptedWithoutDataBecomesUnknown() throws Exception {
        LocalServer.reply("opay", 200, LocalServer.envelope(0, null));
        // Differs from save() only in the flag before the last two values; the reply for this case
        // is set on opay.
        long id = store.addItem(new PayItem((short) 70, "Mobile", "Mobile", "9000000004",
                Arrays.asList(new InputElement("id1", "Phone", "9000000004")), 3, 1000, 950, 50, 0, "", true, false, 0));

        app.queueAgent.onNewItem(id, 0);

        // An accepted online payment with no payload is left waiting for a response state.
        await(id, Store.STATE_RESPONCE_NOT_RECEIVED);
    }

    @Test
    public void anEncashmentIsSentAndConfirmed() throws Exception {
        LocalServer.reply("encash", 200, LocalServer.envelope(0, new EncashmentStste(91, (short) 0)));

        long id = store.addEncashment(new EncashmentItem(new Date(), 5000, 200, 0));

        // The processing id 91 from the reply marks the encashment as sent, and after that none is
        // listed as new.
        await(() -> store.getEncashmentById(id).getProcessingId() == 91 ? id : null);
        assertTrue(store.selectAllNewEncashments().isEmpty());
        assertEquals(5000, new JSonServerHandler(new StringBuilder(), null)
                .encashment(LocalServer.params("encash").get("encashment")).getSum());
    }
}
