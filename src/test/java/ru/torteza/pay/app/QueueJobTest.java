package ru.torteza.pay.app;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ru.torteza.pay.StandIn;
import ru.torteza.pay.app.queue.tasks.ProcessQueueTask;
import ru.torteza.pay.db.Store;
import ru.torteza.stub.server.PaymentServer;

import static org.junit.Assert.assertEquals;
import static ru.torteza.pay.app.Terminal.*;

/**
 * The background jobs that the start and a changed setting (re)start. While the terminal's
 * password is wrong a payment stays unsent and the resource update fails; with the password back
 * the payment is sent, a finished payment older than the storage time is purged, the references
 * come back, and the update failure reaches the server as an error event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class QueueJobTest {

    /** The resource update's failure while the password is wrong. */
    private static final String FAILURE = "Update store is not given, result 2";

    /** Held, so that the log manager keeps it with the handler added. */
    private static final Logger SERVER_LOG = Logger.getLogger(PaymentServer.class.getName());

    /** The events that the stand-in server received, as it logs them. */
    private static List<String> events() {
        List<String> events = new CopyOnWriteArrayList<>();
        SERVER_LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getMessage().startsWith("Event of point")) {
                    events.add(record.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return events;
    }

    @Test
    public void unsentPaymentsRetriedOldOnesPurgedReferencesRefreshedErrorsReported() throws Exception {
        List<String> events = events();
        start();
        BaseApplication app = app();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        long old = pay((short) 10, "Водоканал", "1234567", 10150, 10000);
        await(() -> store().selectById(old).getProcessingId() != 0);
        for (int state : new int[]{40, 60}) { // the payments list's refresh
            app.queueAgent.executeTask(new ProcessQueueTask(true, null));
            await(() -> store().selectById(old).getSrvState() == state);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("payments.db").getPath(), null, 0);
        db.execSQL("UPDATE operations SET created = created - ? WHERE id = ?", new Object[]{2 * 86400000L, old});
        db.close();
        preferences.edit().putString("storage_time", "1").commit(); // days
        await(() -> !updating());

        preferences.edit().putString("password", "wrong").commit();
        long unsent = pay((short) 10, "Водоканал", "7654321", 5150, 5000);
        await(() -> store().selectById(unsent).getLocalState() == Store.STATE_NOT_SENT);
        app.getReferences().setMaxVersion(0);
        app.getReferences().setDealer(null);
        app.queueAgent.reInitThreads(); // as a changed setting does
        await(() -> store().selectById(old) == null);
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("-> Event") && log.msg.contains(FAILURE)));

        preferences.edit().putString("password", "secret01").commit();
        app.queueAgent.reInitThreads();
        await(() -> store().selectById(unsent).getProcessingId() != 0);
        await(() -> app.getReferences().getDealer() != null);
        assertEquals(3, app.getReferences().getMaxVersion());
        app.queueProblem.reInitThreadPool(); // as the start does
        await(() -> events.stream().anyMatch(event -> event.contains("comment=" + FAILURE + ", type=2")));
    }
}
