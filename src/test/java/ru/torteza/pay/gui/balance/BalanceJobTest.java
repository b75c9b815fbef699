package ru.torteza.pay.gui.balance;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;

import static org.junit.Assert.assertEquals;
import static ru.torteza.pay.app.Terminal.*;

/**
 * The balance screen, and the balance panel of the entry screen with tabs, which shows what
 * the last reply's balance header left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class BalanceJobTest {

    /** A build with the tabbed entry screen, which has the panel. */
    @ClassRule
    public static final TestRule TABS = StandIn.build("WITH_TABS", true);

    @BeforeClass
    public static void newServer() throws Exception {
        StandIn.restart();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    /** The entry screen shown again, which refreshes the panel from what the replies left. */
    private static void showAgain(Activity entry) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(entry);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(entry);
        idle();
    }

    @Test
    public void balanceScreenAndPanelFollowThePayments() throws Exception {
        EntryActivity entry = start();
        await(() -> "2500000".equals(PreferenceManager.getDefaultSharedPreferences(app()).getString("can_use", null)));
        showAgain(entry); // else its updater thread shows it within 30 s
        assertEquals("25 000,00", text(entry, R.id.balance_text)); // 20 000 and 5 000 overdraft
        assertEquals("40702810000000000001", text(entry, R.id.account_text));

        click(entry, R.id.entry_balance);
        BalanceActivity balance = next(entry);
        await(() -> text(balance, R.id.balance_rest).equals("20 000,00"));
        assertEquals("5 000,00", text(balance, R.id.balance_overdraft));
        assertEquals("ООО «Платёжный агент»", text(balance, R.id.balance_legal_name));

        long id = pay((short) 10, "Водоканал", "1234567", 10150, 10000);
        await(() -> store().selectById(id).getProcessingId() != 0);
        menu(balance, R.id.action_refresh_balance);
        await(() -> text(balance, R.id.balance_available).equals("24 900,00"));
        assertEquals("19 900,00", text(balance, R.id.balance_rest));

        balance.finish();
        showAgain(entry);
        assertEquals("24 900,00", text(entry, R.id.balance_text));
    }
}
