package ru.torteza.pay.gui.mon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.mon.reports.ReportsMonFilterActivity;
import ru.torteza.pay.gui.mon.reports.transactions.PaymentsMonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Report of payments: today's payment to a number, locked at the server, found at all points through
 * the filter screen and unlocked, back to new.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class PaymentsReportTest {

    /** The monitoring build: isTerminal() false. */
    @ClassRule
    public static final TestRule MONITORING = StandIn.build("IsTerminal", false);

    @Test
    public void findsTodaysLockedPaymentAndUnlocksIt() throws Exception {
        EntryActivity entry = Mon.entry();
        long id = Mon.pay("9005550001", false);
        Mon.terminal().lockPayment(id);
        ReportsMonFilterActivity filter = Mon.report(entry, 0);
        ((EditText) filter.findViewById(R.id.search_id)).setText("9005550001");
        shadowOf(filter).clickMenuItem(R.id.action_search);
        PaymentsMonActivity payments = Mon.next(filter, PaymentsMonActivity.class);
        RecyclerView list = (RecyclerView) payments.findViewById(R.id.paymentsListView);
        String locked = detail(list, id);
        assertEquals("Подстатус: Заблокирован как мошеннический", locked);
        press(R.id.unblock);
        Mon.await(() -> changed(list, id, locked));
        // a new payment, which the dialog does not offer to lock
        assertEquals("Новый", text(ShadowDialog.getLatestDialog(), R.id.payment_search_detail_srv_state_name));
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.block).isEnabled());
    }

    /** The payment's state in its dialog, opened from the list. */
    private static String detail(RecyclerView list, long id) {
        Mon.row(list, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Номер: " + id, text(dialog, R.id.payment_search_detail_id));
        return text(dialog, R.id.payment_search_detail_srv_substate);
    }

    /** The lock or unlock button of the open dialog pressed and confirmed. */
    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The payment's state once the list shows another than the one given, else null. */
    private static String changed(RecyclerView list, long id, String state) {
        ShadowDialog.getLatestDialog().dismiss();
        String now = detail(list, id);
        return now.equals(state) ? null : now;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
