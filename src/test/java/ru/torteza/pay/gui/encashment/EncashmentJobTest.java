/*
 * Follows one encashment from start to end: a payment is saved and sent, and the add screen is
 * opened through the encashment list. Part of the cash is collected with a printed receipt, and
 * the list then shows the encashment. A second encashment collects the whole of a large counter
 * and checks that the counter lands exactly on zero.
 */
package ru.torteza.pay.gui.encashment;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.encashment.add.AddEncashmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.torteza.pay.app.Terminal.*;

/**
 * An encashment of part of the cash taken, sent to the server and its receipt printed, then
 * in the encashment list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class EncashmentJobTest {

    @Test
    public void encashmentAddedSentPrintedAndListed() throws Exception {
        EntryActivity entry = start();
        usePrinter("/dev/ttyS1");
        // 10150 hundredths are taken and counted, and 10000 are paid on, so 150 is the commission.
        long id = pay((short) 10, "Водоканал", "1234567", 10150, 10000);
        // A processing id from the server shows that the payment was sent.
        await(() -> store().selectById(id).getProcessingId() != 0);

        click(entry, R.id.entry_encashment);
        EncashmentActivity list = next(entry);
        // No encashments exist yet, so the empty view is shown.
        assertTrue(list.findViewById(R.id.encashment_empty_view).isShown());
        menu(list, R.id.action_add_encashment);
        AddEncashmentActivity add = next(list);
        EditText collect = (EditText) add.findViewById(R.id.do_encashment);
        EditText rest = (EditText) add.findViewById(R.id.rest);
        assertEquals("101.5", collect.getText().toString()); // all the cash taken
        collect.setText("100");
        // The rest is recomputed from the counter: 101.5 minus 100 gives 1.5.
        assertEquals("1.5", rest.getText().toString());
        ((CheckBox) add.findViewById(R.id.print_check)).setChecked(true);
        menu(add, R.id.action_send_encashment);

        await(() -> store().selectAllNewEncashments().isEmpty()); // sent, with the server's id
        await(() -> printed().contains("Amount: 100.0\nRest: 1.5"));
        // The counter keeps the 150 hundredths that were not collected: 10150 minus 10000.
        assertEquals(150, PreferenceManager.getDefaultSharedPreferences(app()).getLong("pay_counter", 0));
        await(() -> shadowOf(add).getNextStartedActivity() != null); // back to the entry screen

        click(entry, R.id.entry_encashment);
        RecyclerView encashments = (RecyclerView) next(entry).findViewById(R.id.encashment_list_view);
        // Only the encashment just sent is listed.
        assertEquals(1, encashments.getAdapter().getItemCount());

        // The counter is set to 65536.02 in hundredths.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putLong("pay_counter", 6553602).commit();
        click(entry, R.id.entry_encashment);
        EncashmentActivity again = next(entry);
        menu(again, R.id.action_add_encashment);
        AddEncashmentActivity all = next(again);
        ((EditText) all.findViewById(R.id.do_encashment)).setText("65536.02");
        ((EditText) all.findViewById(R.id.rest)).setText("0");
        ((CheckBox) all.findViewById(R.id.print_check)).setChecked(false);
        // The counter is read right after the send and the looper runs it, with no wait.
        menu(all, R.id.action_send_encashment);
        // All the cash, 65536.02: a float would make it 6553603 hundredths, more than there is.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app()).getLong("pay_counter", -1));
    }
}
