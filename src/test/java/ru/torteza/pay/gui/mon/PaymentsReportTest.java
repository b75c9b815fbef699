package ru.torteza.pay.gui.mon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * Report of payments: today's new payment to a number, found at all points through the filter
 * screen, locked and unlocked from its dialog, then carried out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class PaymentsReportTest {

    /** The monitoring build: isTerminal() false. */
    @ClassRule
    public static final TestRule MONITORING = StandIn.build("IsTerminal", false);

    @Test
    public void findsTodaysPaymentLocksAndUnlocksItThenItIsCarriedOut() throws Exception {
        EntryActivity entry = Mon.entry();
        long id = Mon.pay("9005550001", false);
        ReportsMonFilterActivity filter = Mon.report(entry, 0);
        ((EditText) filter.findViewById(R.id.search_id)).setText("9005550001");
        ((Spinner) filter.findViewById(R.id.search_status)).setSelection(1); // "Новый"
        shadowOf(filter).clickMenuItem(R.id.action_search);
        PaymentsMonActivity payments = Mon.next(filter, PaymentsMonActivity.class);
        RecyclerView list = (RecyclerView) payments.findViewById(R.id.paymentsListView);
        String before = detail(list, id);
        assertEquals("Новый", text(ShadowDialog.getLatestDialog(), R.id.payment_search_detail_srv_state_name));
        press(R.id.block);
        String locked = Mon.await(() -> changed(list, id, before));
        assertEquals("Подстатус: Заблокирован как мошеннический", locked);
        press(R.id.unblock);
        assertEquals(before, Mon.await(() -> changed(list, id, locked)));
        Mon.terminal().getState(id, new Date());
        assertEquals(60, Mon.terminal().getState(id, new Date()).getData().getState()); // moved on once unlocked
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
