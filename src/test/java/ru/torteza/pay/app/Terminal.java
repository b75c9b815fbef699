package ru.torteza.pay.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.serialport.api.SerialPortClass;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.registration.InputActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs' shared steps: the app started signed in at the stand-in server, a screen followed to
 * the next one it opens, and bounded waits for the background work.
 */
public final class Terminal {

    private Terminal() {
    }

    public static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    public static Store store() {
        return app().store;
    }

    /**
     * The launcher with agent01's credentials, followed to the entry screen it routes to. The local
     * broadcasts' singleton, which Robolectric does not reset, is dropped first: it would hand the
     * receivers an earlier test's application.
     */
    public static EntryActivity start() throws ReflectiveOperationException {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        StandIn.signIn(app(), "agent01", "secret01");
        return next(Robolectric.buildActivity(InputActivity.class).setup().get());
    }

    /** The activity that from started last, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view of the id on the activity's screen and runs what the click posts. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /** The fragment that the activity shows as its screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T screen(FragmentActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_entry);
    }

    /** Clicks the item of the id in the screen's toolbar menu. */
    public static void menu(Activity activity, int id) {
        idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses the button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog shown last. */
    public static void press(int which) {
        Dialog d = dialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which)).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the check gives a value, for at most twenty seconds. */
    public static <T> T await(Callable<T> check) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            T result = check.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        throw new AssertionError("not reached in 20 s");
    }

    /**
     * The printer at the address, as the printer setting sets it, on a terminal whose serial line
     * is shared by its devices (manufacturer "alps"); a plain serial port needs a rooted device.
     */
    public static void usePrinter(String address) {
        ShadowBuild.setManufacturer("alps");
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("printer_address", address).commit();
        app().initPrinter();
    }

    /** What the printer received. */
    public static String printed() {
        return new String(SerialPortClass.serialPortHelper.getPrinted(), StandardCharsets.UTF_8);
    }

    /** Whether a resource update is running: its handler thread is alive. */
    public static boolean updating() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "UpdateHandler".equals(t.getName()));
    }

    /** A payment to the service of the stand-in's menu, saved and counted as the pay screens do. */
    public static long pay(short sid, String name, String account, int sumIn, int sumOut) {
        BaseApplication.increaseCounter(PreferenceManager.getDefaultSharedPreferences(app()), sumIn);
        return store().addItem(new PayItem(sid, name, null, account,
                Arrays.asList(new InputElement("id1", "Лицевой счёт", account)), 3, sumIn, sumOut, sumIn - sumOut, 0, "", false, false, 0));
    }
}
