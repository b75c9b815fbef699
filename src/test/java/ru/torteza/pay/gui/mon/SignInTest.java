/*
 * Walks through the monitoring build's first start. Unlike Mon.entry, this test stores no
 * credentials before building InputActivity, and the screen that starts must be LoginActivity.
 * Entering agent01's login and password and pressing the button must lead to EntryActivity. That
 * screen is then checked for the monitoring, collections and reports buttons and for the absence
 * of the payment button.
 */
package ru.torteza.pay.gui.mon;

import android.widget.EditText;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.LoginActivity;
import ru.torteza.pay.gui.common.registration.InputActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The monitoring build's start: sign-in with login and password against the server, then its entry
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class SignInTest {

    /** The monitoring build: isTerminal() false. */
    @ClassRule
    public static final TestRule MONITORING = StandIn.build("IsTerminal", false);

    @Test
    public void signsInAndShowsTheMonitoringEntry() {
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        // Mon.next fails unless the started intent names LoginActivity, and only then builds it.
        LoginActivity login = Mon.next(input, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_edit)).setText("agent01");
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret01");
        // The sign-in is checked against the server, so Mon.next's wait of up to 20 s has to cover
        // the answer before EntryActivity starts.
        login.findViewById(R.id.login_button).performClick();
        EntryActivity entry = Mon.next(login, EntryActivity.class);
        // fragment_entry_mon: monitoring, collections and reports; no payment menu
        assertNotNull(entry.findViewById(R.id.entry_monitoring));
        assertNotNull(entry.findViewById(R.id.cash_collect));
        assertNotNull(entry.findViewById(R.id.entry_reports));
        // findViewById gives null for an id that is not in the inflated layout, so this passes
        // only when the entry screen has no payment button.
        assertNull(entry.findViewById(R.id.entry_payment));
    }
}
