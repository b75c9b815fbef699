/*
 * Tests the point-monitoring screen of the monitoring build against a server restarted once for
 * this class, and also tests the grouping of MonitoringAdapterV2 on its own. The first test sends
 * a 151 RUB payment and opens monitoring from the entry screen. It long-presses a point to add a
 * command, waits for the success toast and refreshes the list. It then checks that the point's
 * detail screen shows one command and two notes. The second test counts the rows of three points
 * grouped by agent, one with an agent and two without.
 */
package ru.torteza.pay.gui.mon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.mon.monitoring.MonitoringActivity;
import ru.torteza.pay.gui.mon.monitoring.MonitoringAdapterV2;
import ru.torteza.pay.gui.mon.pointdetal.PointDetailActivity;

import java.util.ArrayList;
import java.util.List;

import slat.model.Point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Monitor points: the list from the server, a command sent to a point from it, then the point's
 * details with that command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class MonitoringTest {

    /** The monitoring build: isTerminal() false. */
    @ClassRule
    public static final TestRule MONITORING = StandIn.build("IsTerminal", false);

    @BeforeClass
    public static void newServer() throws Exception {
        // The counts of one command and two notes below rely on the server state that this restart
        // leaves before the class's tests run.
        StandIn.restart();
    }

    @Test
    public void listsPointsSendsOneACommandAndShowsItsDetails() throws Exception {
        EntryActivity entry = Mon.entry();
        // Mon.pay adds 100 kopecks of commission to the 15000 given, which makes the 151 RUB.
        Mon.pay("9001234567", 15000, false); // 151 RUB: a 100 and a 50 note
        entry.findViewById(R.id.entry_monitoring).performClick();
        MonitoringActivity monitoring = Mon.next(entry, MonitoringActivity.class);
        assertEquals("Мониторинг", ((TextView) monitoring.findViewById(R.id.action_bar_title)).getText().toString());
        RecyclerView list = (RecyclerView) monitoring.findViewById(R.id.listView);
        // row 0 is the city's header, then the dealer's two points, then the total
        assertEquals(4, Mon.await(() -> list.getAdapter()).getItemCount());

        // Row 1 is the first point after the city header. Its long click opens the confirmation
        // dialog, and the positive button asks for the command to be added.
        Mon.row(list, 1).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The supplier gives false until the latest toast shows the add-success text, and
        // Mon.await treats false as not yet, so this waits up to 20 s for the answer.
        Mon.await(() -> monitoring.getString(R.string.cmd_add_success).equals(ShadowToast.getTextOfLatestToast()));

        // the command comes back from the server with the reloaded list
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The adapter is captured before the refresh so that the wait below can tell when the
        // reload has set a new one; while the adapter is unchanged, the list still shows the data
        // from before the command.
        shadowOf(monitoring).clickMenuItem(R.id.action_refresh_monitoring);
        Mon.await(() -> list.getAdapter() != before);
        // Row 1 is again the first point, this time opened with a plain click to its detail
        // screen.
        Mon.row(list, 1).performClick();
        PointDetailActivity detail = Mon.next(monitoring, PointDetailActivity.class);
        String name = ((TextView) detail.findViewById(R.id.point_detail_name)).getText().toString();
        assertTrue(name, name.contains("Терминал на Примерной"));
        String seen = ((TextView) detail.findViewById(R.id.point_detail_last_connect)).getText().toString();
        // Only the prefix is matched, so days and hours must be zero while the minutes and
        // anything after them may vary.
        assertTrue(seen, seen.startsWith("Последняя связь: 0 дней 0 часов"));
        // The single command is the one added by the long click above.
        assertEquals(1, ((ListView) detail.findViewById(R.id.point_detail_commands)).getAdapter().getCount());
        assertEquals("Купюр: 2", ((TextView) detail.findViewById(R.id.point_detail_cash_count)).getText().toString());
    }

    @Test
    public void groupsByAgentWithAPointThatHasNone() {
        List<Point> points = new ArrayList<>();
        // The agent's point sits between two points without an agent, so the grouping must place a
        // null agent both before and after a named one.
        for (String agent : new String[]{null, "Дилер", null}) {
            Point point = new Point();
            point.setName("Терминал");
            point.setCity("Город");
            point.setAddress("Улица");
            point.setAgent(agent);
            points.add(point);
        }
        // the agent's header, its point, the two points without one, then the total
        assertEquals(5, new MonitoringAdapterV2(null, points, MonitoringAdapterV2.TYPE_AGENT, "", null, null).getItemCount());
    }
}
