/*
 * Runs the terminal build's replenishment flow against a server restarted once for this class. It
 * searches the sub-agents list, then tops up one sub-agent and gives it an overdraft. The
 * transfers tab is filtered by direction, the overdraft's return date is moved, a transfer is
 * deleted, and a sum with a fraction is sent. The helpers lay lists out by hand, count their rows
 * and flatten visible texts into one string joined with '|', which most assertions compare. Each
 * change is followed by the refresh menu action and an await, because the screens show new data
 * only after a reload.
 */
package ru.torteza.pay.gui.replenishment;

import android.app.Activity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.replenishment.replenish.ReplenishmentActivity;
import ru.torteza.pay.gui.replenishment.transfers.TransferInfoActivity;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.torteza.pay.app.Terminal.*;

/**
 * The sub-agents searched, one topped up and given an overdraft, the transfers of both
 * directions, the overdraft's return date moved and a transfer deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class SubagentsJobTest {

    @BeforeClass
    public static void newServer() throws Exception {
        // The expected balances and transfer counts below assume the server state that this
        // restart leaves.
        StandIn.restart();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // The 480 by 1600 layout gives the list room to bind its visible rows, which the
        // view-holder lookups and texts need. It is repeated on every call because the adapter can
        // change between calls.
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static int rows(Activity activity, int id) {
        RecyclerView list = list(activity, id);
        // A hidden list, or one with no adapter, counts as 0 rows, so a wait on a count keeps
        // polling until the list is both shown and filled.
        return list.isShown() && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    /** The texts that the row, or the screen, shows. */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Only shown TextViews are taken, so the string matches what is on screen; children are
        // visited depth first in order, so a sub-agent row reads as in 'ИП Сидоров|2
        // 000,00|300,00|'.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        // A sum grouped with a non-breaking space, as in 2 000,00, then matches expected text
        // typed with a plain space.
        return texts.toString().replace('\u00a0', ' ');
    }

    private static Activity open(Activity from, int listId, int position) {
        // Throws if the row at the position is not yet bound, so callers refresh and wait for the
        // row count first; next returns the activity that the click starts.
        list(from, listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        return next(from);
    }

    private static void send(Activity replenishment, int type, String sum) throws Exception {
        ((Spinner) replenishment.findViewById(R.id.replenishment_name)).setSelection(type);
        ((EditText) replenishment.findViewById(R.id.replenishment_sum)).setText(sum);
        menu(replenishment, R.id.action_replenishment);
        // The send is done once the replenishment screen is finishing, so the caller's next step
        // runs only after that.
        await(replenishment::isFinishing);
    }

    @Test
    public void subagentsSearchedReplenishedAndTheirTransfersChanged() throws Exception {
        EntryActivity entry = start();
        click(entry, R.id.entry_replenishment);
        SubagentsActivity subagents = next(entry);
        // Exactly one sub-agent is expected before any search.
        await(() -> rows(subagents, R.id.refresh_subagent) == 1);
        SearchView search = (SearchView) ((Toolbar) subagents.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.subagents_search).getActionView();
        // A query that matches no one must show the not-found view; the lowercase 'сидор' must
        // then match the one capitalised name.
        search.setQuery("петров", false);
        idle();
        assertTrue(subagents.findViewById(R.id.subagent_not_found).isShown());
        search.setQuery("сидор", false);
        idle();
        assertEquals(1, rows(subagents, R.id.refresh_subagent));

        send(open(subagents, R.id.refresh_subagent, 0), 0, "500"); // top-up
        send(open(subagents, R.id.refresh_subagent, 0), 1, "300"); // overdraft until tomorrow
        menu(subagents, R.id.action_refresh_subagents);
        // After both sends and a refresh, the row must show exactly the name, the balance and the
        // overdraft, with no other visible text.
        await(() -> texts(list(subagents, R.id.refresh_subagent)).equals("ИП Сидоров|2 000,00|300,00|"));

        ((TabHost) subagents.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        menu(subagents, R.id.action_refresh_subagents); // the tab shows what it loaded at the start
        await(() -> rows(subagents, R.id.refresh_transfer) == 3); // sent: the two and the first
        assertTrue(texts(list(subagents, R.id.refresh_transfer)).startsWith("ИП Сидоров|Овердрафт|300,00|"));
        // Direction position 1 lists the one received transfer, and position 0 brings back the
        // three sent ones.
        AppCompatSpinner direction = (AppCompatSpinner) subagents.findViewById(R.id.nav_list);
        direction.setSelection(1);
        await(() -> rows(subagents, R.id.refresh_transfer) == 1); // received
        direction.setSelection(0);
        await(() -> rows(subagents, R.id.refresh_transfer) == 3);

        // Row 0 of the sent transfers is the overdraft, as the startsWith check above requires.
        Activity overdraft = open(subagents, R.id.refresh_transfer, 0);
        menu(overdraft, R.id.action_transfer_edit);
        // The new return date is ten days from today; it is set in the edit dialog's picker and
        // then confirmed.
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DATE, 10);
        ((DatePicker) dialog().findViewById(R.id.date_select_picker)).updateDate(back.get(Calendar.YEAR),
                back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH));
        press(BUTTON_POSITIVE);
        await(overdraft::isFinishing);
        menu(subagents, R.id.action_refresh_subagents);
        // Each poll opens row 0 again and reads its whole screen until the detail shows the new
        // date in dd.MM.yyyy form.
        await(() -> texts(open(subagents, R.id.refresh_transfer, 0).getWindow().getDecorView())
                .contains("Возврат до: " + new SimpleDateFormat("dd.MM.yyyy").format(back.getTime())));

        // Row 1 is deleted from its detail screen, and after the refresh the sent list must drop
        // from three to two.
        Activity topUp = open(subagents, R.id.refresh_transfer, 1);
        menu(topUp, R.id.action_transfer_delete);
        press(BUTTON_POSITIVE);
        await(topUp::isFinishing);
        menu(subagents, R.id.action_refresh_subagents);
        await(() -> rows(subagents, R.id.refresh_transfer) == 2);

        send(open(subagents, R.id.refresh_subagent, 0), 0, "0.29"); // sent as 29 hundredths
        menu(subagents, R.id.action_refresh_subagents);
        // The newest transfer must come first, with the sum entered as 0.29 shown with a comma as
        // 0,29.
        await(() -> texts(list(subagents, R.id.refresh_transfer)).startsWith("ИП Сидоров|Пополнение|0,29|"));
    }
}
