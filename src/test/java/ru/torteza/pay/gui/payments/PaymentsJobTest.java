/*
 * Exercises the terminal build's payment queue and one payment's screens in a single test, using
 * the static helpers from Terminal. A payment is created and awaited until it has a processing id.
 * The queue's date filter is then stepped through today, yesterday and a chosen period. The
 * payment's own screen refreshes its state twice, prints a receipt, shows the form data, repeats
 * the payment and cancels it. Last, a refresh still running while the list is paused must leave
 * the list's adapter untouched. The class rule builds with CANCEL_PAYMENT true, and the cancel
 * step depends on that.
 */
package ru.torteza.pay.gui.payments;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.payments.detailinfo.PaymentDetailInfoActivity;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewActivity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ru.torteza.pay.app.Terminal.*;

/**
 * The payments list with its filters, then one payment: its state refreshed, printed, its
 * form data, repeated and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class PaymentsJobTest {

    /** A build that offers to cancel a successful payment. */
    @ClassRule
    public static final TestRule CANCEL = StandIn.build("CANCEL_PAYMENT", true);

    /**
     * Counts adapter items only while the swipe container is shown; when it is hidden the list
     * counts as empty, so a filter with no result reads 0 whatever adapter the list still holds.
     */
    private static int rows(PaymentsActivity payments) {
        return payments.findViewById(R.id.swipe_container).isShown()
                ? ((RecyclerView) payments.findViewById(R.id.paymentsListView)).getAdapter().getItemCount() : 0;
    }

    @Test
    public void listFiltersThenOnePaymentRefreshedPrintedRepeatedAndCancelled() throws Exception {
        EntryActivity entry = start();
        usePrinter("/dev/ttyS1");
        long id = pay((short) 10, "Водоканал", "1234567", 10150, 10000);
        // The queue is read only once the stored payment has a processing id other than 0, so the
        // list and its states reflect the server's answer.
        await(() -> store().selectById(id).getProcessingId() != 0);

        click(entry, R.id.entry_queue);
        PaymentsActivity payments = next(entry);
        AppCompatSpinner filter = (AppCompatSpinner) payments.findViewById(R.id.nav_list);
        assertEquals(2, rows(payments)); // today: the date and the payment
        // Filter position 1 shows nothing for a payment made today; idle lets the filter apply
        // before the rows are counted.
        filter.setSelection(1);
        idle();
        assertEquals(0, rows(payments)); // yesterday
        // The last filter item opens the period dialog, and accepting its defaults must bring back
        // the date row and the payment.
        filter.setSelection(filter.getCount() - 1);
        idle();
        press(BUTTON_POSITIVE); // the period's dialog as it opens: today to today
        assertEquals(2, rows(payments));

        RecyclerView list = (RecyclerView) payments.findViewById(R.id.paymentsListView);
        // Laid out by hand so that position 1 has a view holder to click.
        list.layout(0, 0, 480, 800);
        // The context menu is built straight from the fragment on screen, without a long press, so
        // only the count of entries it adds is checked.
        ContextMenuBuilder entries = new ContextMenuBuilder(payments);
        ((PaymentFragment) screen(payments)).onCreateContextMenu(entries, list, null);
        assertEquals(2, entries.size()); // print and repeat: the point's limit is not exceeded
        // Position 1 is the payment, because position 0 is the date row counted above.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        PaymentViewActivity view = next(payments);
        // Each menu refresh is followed by a wait until the stored server state equals the next
        // value, 40 and then 60, so the two refreshes are checked in that order.
        for (int state : new int[]{40, 60}) {
            menu(view, R.id.action_update_state);
            await(() -> store().selectById(id).getSrvState() == state);
        }
        // Idle lets the screen redraw from the store before its state label is read.
        idle();
        assertEquals("Статус: Проведён",
                ((TextView) view.findViewById(R.id.payment_detail_srv_state)).getText().toString());

        click(view, R.id.payment_print_check);
        // The printer was set to /dev/ttyS1 at the start; the wait returns once the printed text
        // has the account line.
        await(() -> printed().contains("Лицевой счёт: 1234567"));

        menu(view, R.id.action_show_info);
        ListView form = (ListView) next(view).findViewById(R.id.payment_detail_info_list);
        // Item 0 of the form list must hold the account entered at creation, 1234567.
        assertEquals("1234567", ((InputElement) form.getAdapter().getItem(0)).getValue());

        click(view, R.id.payment_repeat_pay);
        press(BUTTON_POSITIVE);
        // The first stored item is taken to be the repeat: it must have a new id and the original
        // account, and it too is awaited until it gets a processing id.
        PayItem again = store().selectAll().get(0);
        assertTrue(again.getId() != id);
        assertEquals("1234567", again.getAccount());
        await(() -> store().selectById(again.getId()).getProcessingId() != 0);

        menu(view, R.id.action_cancel_payment);
        press(BUTTON_POSITIVE);
        await(() -> store().selectById(id).getSrvSubstate() == 5); // cancel in process
        // Cancelling leaves the substate at 5; only after the queue's refresh does it reach 6, and
        // the cancel record is checked after that.
        view.finish();
        menu(payments, R.id.action_refresh_queue);
        await(() -> store().selectById(id).getSrvSubstate() == 6); // cancelled
        assertNotNull(store().selectById(id).getCancel());

        // a refresh that ends after the list was left: the paused list takes no store updates
        Menu toolbar = ((Toolbar) payments.findViewById(R.id.toolbar)).getMenu();
        // The refresh starts and the activity is paused before it ends, and the wait returns once
        // the refresh item is visible again.
        toolbar.performIdentifierAction(R.id.action_refresh_queue, 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(payments);
        await(() -> toolbar.findItem(R.id.action_refresh_queue).isVisible());
        // The adapter is captured, then a second payment is sent and processed; the list must
        // still hold that very adapter object, so nothing rebuilt it while paused.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        long sent = pay((short) 10, "Водоканал", "7654321", 10150, 10000);
        await(() -> store().selectById(sent).getProcessingId() != 0);
        idle();
        assertSame(shown, list.getAdapter());
    }
}
