package ru.torteza.pay.gui.mon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Collections;
import java.util.Date;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.registration.InputActivity;
import ru.torteza.pay.gui.mon.reports.ReportsMonFilterActivity;
import ru.torteza.pay.gui.mon.reports.listmenu.ReportsMonListActivity;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;
import ru.torteza.pay.srv.retrofit.connector.HttpRetrofitConnector;

import slat.model.Encashment;
import slat.model.FormElement;
import slat.model.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the monitoring jobs' tests: bounded waits for the app's
 * background work, and the screens that one screen starts.
 */
public final class Mon {

    private Mon() {
    }

    /** Runs the main looper until the value is there (not null, not false), for up to 20 s. */
    public static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
        return null;
    }

    /** The entry screen, reached from the app's start with agent01's credentials stored. */
    public static EntryActivity entry() {
        StandIn.signIn(RuntimeEnvironment.getApplication(), "agent01", "secret01");
        return next(Robolectric.buildActivity(InputActivity.class).setup().get(), EntryActivity.class);
    }

    /** The filter screen of the report at a position of the reports list, its lists loaded. */
    public static ReportsMonFilterActivity report(EntryActivity entry, int position) {
        entry.findViewById(R.id.entry_reports).performClick();
        ReportsMonListActivity reports = next(entry, ReportsMonListActivity.class);
        ListView types = (ListView) reports.findViewById(R.id.report_type_list);
        types.performItemClick(null, position, position);
        ReportsMonFilterActivity filter = next(reports, ReportsMonFilterActivity.class);
        Spinner agents = (Spinner) filter.findViewById(R.id.search_agent);
        await(() -> agents.getAdapter());
        return filter;
    }

    /** The connector of agent01's terminal, once signed in. */
    public static Connector terminal() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        return new HttpRetrofitConnector(new Connector.HttpConnectorListener() {
            @Override
            public void handleBalanceLock(int code) {
            }

            @Override
            public long getReferencesMaxVersion() {
                return 0;
            }
        }, app, app.getServerId(), 1, "2.1.2");
    }

    /**
     * agent01's terminal at work: a mobile payment of 100 RUB with 1 RUB commission to the number,
     * then, when asked, an encashment of 150 RUB; gives the payment's id at the server.
     */
    public static long pay(String number, boolean encash) throws ConnectorException {
        return pay(number, 10000, encash);
    }

    /** The same with a sum of the test's own, in kopecks, to which 1 RUB commission is added. */
    public static long pay(String number, int sum, boolean encash) throws ConnectorException {
        Connector terminal = terminal();
        Payment payment = new Payment();
        payment.setId(++payments);
        payment.setServiceId((short) 1);
        payment.setDate(new Date());
        payment.setSumIncome(sum + 100);
        payment.setSumOutcome(sum);
        payment.setSumComm(100);
        payment.setForm(Collections.singletonList(new FormElement("id1", "Номер", number, null)));
        long id = terminal.sendPayment(payment).getData();
        if (encash) {
            terminal.sendEncashment(new Encashment(payments, new Date(), 15000, null, false, 0, 0));
        }
        return id;
    }

    /** The terminal's own ids, apart from those that the app's queue gives. */
    private static int payments = 9000;

    /** The row at a position of a list, once the list has it. */
    public static View row(RecyclerView list, int position) {
        return await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 4000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder != null ? holder.itemView : null;
        });
    }

    /** The activity that one has started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
