/*
 * Starts InputActivity under Robolectric with the manifest's Application and reads which activity
 * it starts next. Without stored credentials that is the sign-in screen, with them it is the entry
 * screen, and when the Application reports a bad licence no activity is started and a licence
 * error fragment is shown.
 */
package ru.torteza.pay;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.torteza.demo.DemoApplication;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.LoginActivity;
import ru.torteza.pay.gui.common.registration.InputActivity;
import ru.torteza.pay.gui.license.ErrorLicenseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the manifest's Application, then the launcher activity's routing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The next activity the given one started, as recorded by its Robolectric shadow; null if
     * none.
     */
    private static Intent routeOf(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsAndRoutesToSignInWithoutCredentials() {
        // The cast holds only while the manifest names DemoApplication.
        DemoApplication app = (DemoApplication) RuntimeEnvironment.getApplication();
        assertNotNull(BaseApplication.getComponentManager());
        assertNotNull(app.getScenarioStore());
        assertNotNull(app.getFormStore());
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), routeOf(activity).getComponent().getClassName());
    }

    @Test
    public void routesToEntryWithStoredCredentials() {
        // commit writes synchronously, so the login and password values are in place before the
        // activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("login", "agent").putString("password", "token").commit();
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        assertEquals(EntryActivity.class.getName(), routeOf(activity).getComponent().getClassName());
    }

    /** A build whose licence answer is false. */
    public static class NoLicenceApplication extends DemoApplication {
        @Override
        public boolean isLicenseCorrect() {
            return false;
        }
    }

    @Test
    @Config(application = NoLicenceApplication.class)
    public void showsLicenceErrorWhenLicenceIsFalse() {
        FragmentActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        boolean shown = false;
        // Looks for the licence fragment among all the fragments the activity has added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof ErrorLicenseFragment;
        }
        assertTrue(shown);
        // No activity is started while the licence error is shown.
        assertEquals(null, routeOf(activity));
    }
}
