package ru.torteza.pay.gui.reports;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static ru.torteza.pay.app.Terminal.*;

/**
 * The statistics of today and of a chosen period, with the totals row; payments searched on
 * the server by a part of their account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class ReportsJobTest {

    /** A row of the statistics shown: service, count, taken, commission, sent on. */
    private static String row(RecyclerView list, int position) {
        // Without a layout pass the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition would return null; 1600 pixels leave room for the
        // heading, the service row and the total.
        list.layout(0, 0, 480, 1600);
        StringBuilder row = new StringBuilder();
        for (int id : new int[]{R.id.reports_item_name, R.id.reports_item_numbers, R.id.reports_item_received,
                R.id.reports_item_commission, R.id.reports_item_income}) {
            row.append(((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText()).append('|');
        }
        return row.toString();
    }

    @BeforeClass
    public static void newServer() throws Exception {
        StandIn.restart();
    }

    @Test
    public void statisticsByConditionAndPeriodThenSearchByAccount() throws Exception {
        EntryActivity entry = start();
        // Sums are in kopecks: 10150 taken and 10000 sent leave 150 of commission, which the rows
        // below show as 101,50, 1,50 and 100,00.
        long id = pay((short) 10, "Водоканал", "7654321", 10150, 10000);
        // Until the payment has a processing id the wait goes on, so the statistics are read only
        // after processing has given it one.
        await(() -> store().selectById(id).getProcessingId() != 0);

        click(entry, R.id.entry_reports);
        ReportsActivity reports = next(entry);
        RecyclerView statistics = (RecyclerView) reports.findViewById(R.id.refresh_reports);
        await(() -> statistics.getAdapter() != null);
        assertEquals(3, statistics.getAdapter().getItemCount()); // heading, the service, total
        assertEquals("Водоканал|1|101,50|1,50|100,00|", row(statistics, 1));
        assertEquals("Итого|1|101,50|1,50|100,00|", row(statistics, 2));

        AppCompatSpinner condition = (AppCompatSpinner) reports.findViewById(R.id.nav_list);
        condition.setSelection(1);
        await(() -> statistics.getAdapter().getItemCount() == 1); // yesterday: none
        // The last entry of the condition spinner opens the period's dialog rather than loading at
        // once; idling lets the dialog show before its button is pressed.
        condition.setSelection(condition.getCount() - 1);
        idle();
        press(BUTTON_POSITIVE); // the period's dialog as it opens: today to today
        await(() -> statistics.getAdapter().getItemCount() == 3);
        assertEquals("Водоканал|1|101,50|1,50|100,00|", row(statistics, 1));

        ((TabHost) reports.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        SearchView search = (SearchView) ((Toolbar) reports.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_payments_search).getActionView();
        search.setQuery("765", false);
        RecyclerView found = (RecyclerView) reports.findViewById(R.id.search_payments_list);
        await(() -> found.isShown());
        // The found list needs its own layout pass before its holders are bound and can be read.
        found.layout(0, 0, 480, 800);
        assertEquals("7654321", ((TextView) found.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.payment_list_item_number)).getText().toString());
        search.setQuery("7659", false); // narrowed from what the server found
        idle();
        assertFalse(found.isShown());
    }
}
