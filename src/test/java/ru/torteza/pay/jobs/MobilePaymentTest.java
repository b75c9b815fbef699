/*
 * Pays service 1 on an emulated terminal that prints. One payment is followed through sending, two
 * queue refreshes to its final state and the printed receipt. A second, identical payment goes
 * through the duplicate question, and a third is refused by the balance lock, first directly and
 * then after the sum threshold question. The Store's row count and the "can_use" preference carry
 * state from step to step. The server is restarted once for the class, so the balance starts full.
 */
package ru.torteza.pay.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.serialport.api.SerialPortClass;
import android.widget.TextView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A mobile number paid with its commission, checked against duplicates, the sum threshold and
 * the balance, saved in the Store, sent by the queue, followed to success and its receipt printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class MobilePaymentTest {

    /**
     * The app's own default preferences: the test writes printer and threshold settings into them
     * and reads "can_use" from them.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void fullBalance() throws IOException {
        StandIn.restart();
    }

    /** Fills the form of service 1 and pays; returns the screen. */
    private static Activity pay(Activity entry, String number, String sum) {
        // Each call opens the menu again from the given screen, which must therefore be the one
        // currently in front.
        Activity pay = Jobs.service(entry, 1);
        Jobs.type(pay, R.id.prov_mobile_number, number);
        Jobs.type(pay, R.id.prov_sum_output, sum);
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);
        return pay;
    }

    @Test
    public void paysANumberFollowsItToSuccessAndPrintsTheReceipt() {
        ShadowBuild.setManufacturer("alps"); // a terminal whose printer is on the shared serial line
        prefs.edit().putString("printer_address", "/dev/ttyMT2").putBoolean("to_print", true).commit();
        // The printer is set up after the manufacturer and the preferences are written, so it is
        // set up with both.
        Jobs.app().initPrinter();
        Store store = Jobs.store();

        Activity entry = Jobs.start();
        // The receipt template comes from the update store, so the wait for it comes before
        // paying.
        Jobs.awaitUpdate("res/templates/template.vm");
        Activity pay = Jobs.service(entry, 1);
        Jobs.type(pay, R.id.prov_mobile_number, "9012345678");
        Jobs.type(pay, R.id.prov_sum_output, "10000");
        // 10000 sent with 101.01 of commission makes 10101.01 taken; 101.01 is 1% of that total.
        assertEquals("101.01", ((TextView) pay.findViewById(R.id.prov_sum_comm)).getText().toString());
        assertEquals("10101.01", ((TextView) pay.findViewById(R.id.prov_sum_input)).getText().toString());
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);
        Jobs.await("the payment sent", () -> store.selectAll().size() == 1 && store.selectAll().get(0).getProcessingId() > 0);
        Jobs.await("the receipt", () -> new String(SerialPortClass.serialPortHelper.getPrinted(), StandardCharsets.UTF_8).contains("9012345678"));
        Jobs.await("the screen closed", pay::isFinishing);
        PayItem paid = store.selectAll().get(0);
        // The stored sums are in kopecks: 10101.01 becomes 1010101, and 101.01 becomes 10101.
        assertEquals(1010101, paid.getSumIncome());
        assertEquals(10101, paid.getSumComm());

        entry = Jobs.follow(pay);
        Jobs.click(entry, R.id.entry_queue);
        Activity payments = Jobs.follow(entry);
        // Each refresh asks the server for the payment's state; 40 and then 60 are awaited in that
        // order.
        for (int state : new int[] {40, 60}) {
            shadowOf(payments).clickMenuItem(R.id.action_refresh_queue);
            Jobs.await("state " + state, () -> store.selectById(paid.getId()).getSrvState() == state);
        }

        pay = pay(entry, "9012345678", "10000");
        // The same number and sum as the first payment, so the app asks before paying again.
        Jobs.await("the duplicate question", () -> Jobs.app().getString(R.string.prov_sum_double_message).equals(Jobs.alert()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second payment counts only when its row is saved and the remaining balance in
        // "can_use" reads 500000.
        Jobs.await("the second payment sent", () -> store.selectAll().size() == 2 && "500000".equals(prefs.getString("can_use", "")));
        Jobs.await("the screen closed", pay::isFinishing);

        // 6000 to another number meets the balance lock, so no third row is saved.
        pay = pay(Jobs.follow(pay), "9012345679", "6000");
        assertEquals(Jobs.app().getString(R.string.entry_balance_lock), Jobs.alert());
        assertEquals(2, store.selectAll().size());

        // confirmed over the threshold, the same sum meets the same balance lock
        prefs.edit().putString("sum_threshold", "6000").commit();
        // With the threshold at 6000 the same sum reaches it, so the threshold question comes
        // first; confirming leads on to the same balance check.
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);
        assertEquals(Jobs.app().getString(R.string.prov_sum_threshold_message), Jobs.alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Jobs.idle();
        assertEquals(Jobs.app().getString(R.string.entry_balance_lock), Jobs.alert());
        assertEquals(2, store.selectAll().size());
    }
}
