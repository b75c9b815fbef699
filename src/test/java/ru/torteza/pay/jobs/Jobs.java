package ru.torteza.pay.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.common.registration.InputActivity;
import ru.torteza.pay.update.UpdateManager;
import ru.torteza.stub.server.PaymentServer;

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
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Waited in vain for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }

    /** Waits until a file of the stand-in's update store has arrived whole in the app's update folder. */
    static void awaitUpdate(String name) {
        File source = new File(PaymentServer.DEFAULT_DATA_DIR, "update/" + name);
        File copy = new File(UpdateManager.getUpdateDirectory(app()), name);
        await(name + " from the update store", () -> copy.length() == source.length());
    }

    /** Opens the menu from the entry screen, searches the service by its number and opens its payment screen. */
    static Activity service(Activity entry, int sid) {
        await("the references", () -> app().getReferences().getMaxVersion() > 0);
        click(entry, R.id.entry_payment);
        Activity menu = follow(entry);
        idle();
        Toolbar toolbar = (Toolbar) menu.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery(Integer.toString(sid), false);
        ((ListView) menu.findViewById(R.id.menu_list_view)).performItemClick(null, 0, 0);
        return follow(menu);
    }

    /** The app's Store, which the Dagger graph hands to the app and its screens only. */
    static Store store() {
        try {
            Field store = BaseApplication.class.getDeclaredField("store");
            store.setAccessible(true);
            return (Store) store.get(app());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the last alert dialog shown. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }
}
