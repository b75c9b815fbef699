/*
 * Drives the monitoring build's account-flow report from end to end, and checks two pieces of its
 * arithmetic directly. The first test signs in through Mon.entry and has agent01's terminal send
 * one payment. It then opens report position 1 through the filter screen and reads the first row
 * of the loaded list; tapping that row must open an AccountFlowInfoDialog. The other two tests use
 * no screens: one formats a kopeck amount with Utils.formatSum, the other merges two
 * AccountFlowResult periods with addFrom2.
 */
package ru.torteza.pay.gui.mon;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;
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
import ru.torteza.pay.gui.mon.reports.Utils;
import ru.torteza.pay.gui.mon.reports.account.flow.AccountFlowInfoDialog;
import ru.torteza.pay.gui.mon.reports.account.flow.AccountFlowMonActivity;

import slat.model.AccountFlowResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Report of account flow: the dealer's money today, after a payment, through the filter screen,
 * a day's breakdown, and consecutive periods merged into one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AccountFlowReportTest {

    /** The monitoring build: isTerminal() false. */
    @ClassRule
    public static final TestRule MONITORING = StandIn.build("IsTerminal", false);

    @Test
    public void showsTodaysFlowOfTheDealersAccount() throws Exception {
        EntryActivity entry = Mon.entry();
        // Sends 100 RUB plus 1 RUB commission without an encashment, so today's row has money
        // moving that the assertions below can see.
        Mon.pay("9001234567", false);
        // Mon.report also waits until the agent spinner has an adapter, so the search runs only
        // once the filter's lists are loaded.
        ReportsMonFilterActivity filter = Mon.report(entry, 1);
        shadowOf(filter).clickMenuItem(R.id.action_search);
        AccountFlowMonActivity flow = Mon.next(filter, AccountFlowMonActivity.class);
        RecyclerView list = (RecyclerView) flow.findViewById(R.id.account_flow_list_view);
        // Mon.row lays the list out and polls for up to 20 s until row 0 has a view holder,
        // because the report fills the list only after loading.
        View today = Mon.row(list, 0);
        // one day: its row alone, the total that repeats it left out
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(DateFormat.getDateInstance().format(new Date()), text(today, R.id.account_flow_item_date));
        // The payment changed the balance during the day, so the row's opening and closing
        // balances must differ.
        assertNotEquals(text(today, R.id.account_flow_begin), text(today, R.id.account_flow_end));
        // Compared with the text a zero write-off would show, so a row that missed the payment
        // fails here.
        assertNotEquals("- 0,00 ₽", text(today, R.id.account_flow_operation_write_off));
        today.performClick();
        // The latest dialog must both be the info dialog type and be showing; either one alone is
        // not enough.
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof AccountFlowInfoDialog && info.isShowing());
    }

    @Test
    public void showsALargeBalanceToTheKopeck() {
        // 1234567891 kopecks is 12 345 678,91 RUB. Only the tail is matched, so the check does not
        // depend on how the integer part is grouped, and the message argument prints the whole
        // text on failure.
        String sum = Utils.formatSum(1234567891L, "").toString();
        assertTrue(sum, sum.contains("678,91"));
    }

    @Test
    public void consecutivePeriodsKeepTheStartOfTheEarliest() {
        AccountFlowResult merged = new AccountFlowResult();
        // Two periods, 0 to 500 and 500 to 1000, are merged in order into an empty result; the
        // start must stay 0 from the first period and the end must become 1000 from the second.
        for (long start : new long[] {0, 500}) {
            AccountFlowResult period = new AccountFlowResult();
            period.setTotalStart(start);
            period.setTotalEnd(start + 500);
            merged.addFrom2(period);
        }
        assertEquals(0, merged.getTotalStart());
        assertEquals(1000, merged.getTotalEnd());
    }

    /**
     * Throws if the id is missing from the row or is not a TextView, which fails the calling test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
