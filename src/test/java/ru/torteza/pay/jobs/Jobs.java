package ru.torteza.pay.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.torteza.pay.StandIn;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.gui.common.registration.InputActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs' shared steps: the app started from its launcher activity against the stand-in server,
 * the screens it opens followed, fields typed, buttons pressed and the app's threads waited for.
 */
final class Jobs {

    private Jobs() {
    }

    /** Signs in as agent01 (this flavor's stored credentials), starts the app and returns the screen it ends on. */
    static Activity start() {
        StandIn.signIn(RuntimeEnvironment.getApplication(), "agent01", "secret01");
        return follow(Robolectric.buildActivity(InputActivity.class).setup().get());
    }

    /** Opens the activities that one starts, each in turn, and returns the last. */
    static Activity follow(Activity activity) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            activity = open(next).get();
        }
        return activity;
    }

    /** Opens the activity of an intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, which the app's other threads bring about; fails after a minute. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Waited in vain for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
