/*
 * Drives the sign-in screens under Robolectric through the Jobs helpers, which type into views,
 * click, wait for a condition and follow the activity a screen started. Both tests reach a login
 * screen opened from InputActivity. Each then moves a time stored in the default shared
 * preferences into the past between a pause and a resume, so the resume takes the expired path.
 * The first test also sets a PIN through the settings dialog. The second turns on the PIN-auth
 * switch through a system property for its own run only.
 */
package ru.torteza.pay.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.torteza.demo.DemoApplication;
import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.LoginActivity;
import ru.torteza.pay.gui.common.PinActivity;
import ru.torteza.pay.gui.common.preferences.Preferences;
import ru.torteza.pay.gui.common.registration.InputActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in on this flavor's login and password screen and on the PIN-auth flavor's phone and
 * SMS-code screen, the token's expiry back to sign-in, the PIN set in the settings and asked again
 * after the background window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class SignInTest {

    /**
     * Default preferences of the test application. The tests read the saved login, PIN and token
     * time here, and write back-dated times that the screens see on their next resume.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void signsInWithLoginAndPasswordThenAsksThePinSetInTheSettings() {
        // InputActivity does not stay open: follow returns the activity it started, which must be
        // the login screen.
        Activity login = Jobs.follow(Robolectric.buildActivity(InputActivity.class).setup().get());
        assertEquals(LoginActivity.class, login.getClass());
        Jobs.type(login, R.id.login_edit, "agent01");
        Jobs.type(login, R.id.password_edit, "secret01");
        Jobs.click(login, R.id.login_button);
        // Sign-in is detected from the activity the login screen starts, so the wait ends as soon
        // as it has started one.
        Jobs.await("the entry screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(EntryActivity.class, Jobs.follow(login).getClass());

        ActivityController<Preferences> settings = Robolectric.buildActivity(Preferences.class).setup();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_entry);
        // Clicking the pin preference opens the PIN dialog. getLatestDialog returns that dialog
        // only because no other dialog was shown after it.
        fragment.findPreference("pin").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.pin_edit_new)).setText("1234");
        ((TextView) dialog.findViewById(R.id.pin_edit_confirmation)).setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Equal new and confirmation values are saved as the PIN. The empty default makes a
        // missing PIN fail this check.
        assertEquals("1234", prefs.getString("pin", ""));

        // The write happens between pause and resume, so the resume sees a last-PIN time 121
        // seconds old, longer than the window the test expects.
        settings.pause();
        prefs.edit().putLong("time_pin", System.currentTimeMillis() - 121000).commit(); // two minutes in the background
        settings.resume();
        Activity pin = Jobs.follow(settings.get());
        assertEquals(PinActivity.class, pin.getClass());
        Jobs.type(pin, R.id.pin_edit, "4321");
        Jobs.click(pin, R.id.pin_button);
        // A wrong PIN keeps the PIN screen open; only the saved 1234 finishes it.
        assertFalse(pin.isFinishing());
        Jobs.type(pin, R.id.pin_edit, "1234");
        Jobs.click(pin, R.id.pin_button);
        assertTrue(pin.isFinishing());
    }

    /** The PIN-auth flavor: sign-in by phone number and SMS code; its switch is read by each screen. */
    @Test
    public void signsInByPhoneAndSmsCodeUntilTheTokenExpires() {
        // The switch is a JVM-wide system property, so the finally block must clear it to keep it
        // out of later tests.
        System.setProperty(DemoApplication.SWITCH_PROPERTY + "PIN_AUTH", "true");
        try {
            Activity login = Jobs.follow(Robolectric.buildActivity(InputActivity.class).setup().get());
            Jobs.type(login, R.id.login_phone, "9001234567");
            Jobs.click(login, R.id.login_button);
            Jobs.await("the code screen", () -> login.findViewById(R.id.smsCodeEditText) != null);
            // The code is the one the test server reports sending to the number with a leading 7,
            // the same form that is saved as the login.
            Jobs.type(login, R.id.smsCodeEditText, StandIn.server().getSentCode("79001234567"));
            Jobs.click(login, R.id.nextBtn);
            Jobs.await("the entry screen", () -> shadowOf(login).peekNextStartedActivity() != null);
            ActivityController<Activity> entry = Jobs.open(shadowOf(login).getNextStartedActivity());
            assertEquals("79001234567", prefs.getString("login", ""));
            assertTrue(prefs.getLong("date_token_to", 0) > System.currentTimeMillis());

            entry.pause();
            // A token time 1 ms in the past must count as expired when the entry screen resumes.
            prefs.edit().putLong("date_token_to", System.currentTimeMillis() - 1).commit(); // past midnight
            entry.resume();
            Intent next = shadowOf(entry.get()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // Expiry also clears the stored password, read here with an empty default.
            assertEquals("", prefs.getString("password", ""));
        } finally {
            System.clearProperty(DemoApplication.SWITCH_PROPERTY + "PIN_AUTH");
        }
    }
}
