package ru.torteza.pay.gui.mon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.mon.reports.ReportsMonFilterActivity;
import ru.torteza.pay.gui.mon.reports.dealer.fee.DealerFeeMonActivity;
import ru.torteza.pay.srv.Connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Report of the dealer's fee: today's successful payments by service, through the filter screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class DealerFeeReportTest {

    /** The monitoring build: isTerminal() false. */
    @ClassRule
    public static final TestRule MONITORING = StandIn.build("IsTerminal", false);

    @Test
    public void showsTodaysFeeByService() throws Exception {
        EntryActivity entry = Mon.entry();
        long id = Mon.pay("9001234567", false);
        Connector terminal = Mon.terminal();
        // the terminal polls its payment to success
        terminal.getState(id, new Date());
        terminal.getState(id, new Date());
        ReportsMonFilterActivity filter = Mon.report(entry, 2);
        shadowOf(filter).clickMenuItem(R.id.action_search);
        DealerFeeMonActivity fee = Mon.next(filter, DealerFeeMonActivity.class);
        RecyclerView list = (RecyclerView) fee.findViewById(R.id.account_dealer_fee_view);
        List<String> services = new ArrayList<>();
        for (int i = 0; i < Mon.await(() -> list.getAdapter()).getItemCount(); i++) {
            View row = Mon.row(list, i);
            services.add(((TextView) row.findViewById(R.id.dealer_fee_item_service)).getText().toString());
            // the fee, with nothing else to add or take, is the whole reward
            assertEquals(((TextView) row.findViewById(R.id.dealer_fee_item_reward_total)).getText().toString(),
                    ((TextView) row.findViewById(R.id.dealer_fee_item_reward_ps)).getText().toString());
        }
        assertTrue(services.toString(), services.contains("Связь Плюс"));
        // a total row that only repeats one service is left out; else it is named in words
        assertEquals(services.size() > 1, services.contains(fee.getString(R.string.total)));
    }
}
