/*
 * Runs the app's Connector against LocalServer under Robolectric. Each test sets a canned reply
 * per method and calls the Connector, then checks either what it returned or the query and headers
 * that LocalServer recorded for that method. The application class points the app at LocalServer
 * before the app's own start, so the Connector taken from the queue's graph already talks to it.
 */
package ru.torteza.pay.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;
import ru.torteza.pay.util.Utils;

import slat.model.PaymentState;
import slat.model.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The app's Connector against a server on this machine: the request it builds and how it reads
 * the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServer.App.class)
public class ConnectorTest {

    private BaseApplication app;
    private Connector connector;

    @Before
    public void setUp() throws Exception {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The Connector is taken from a task run on the app's queue, so it is the instance the
        // queue itself uses.
        connector = LocalServer.connectorOf(app);
    }

    @Test
    public void sendsTheCommonParamsTheCallsOwnAndTheHeaders() throws Exception {
        // These credentials are expected back as the login and password params of the request.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("login", "agent").putString("password", "token").commit();
        // The PaymentState carries id 555, state 60 and substate 6, the values read back below.
        LocalServer.reply("state", 200, LocalServer.envelope(0, new PaymentState(555, (short) 60, (short) 6, (short) 0)));

        PaymentState state = connector.getState(555, new GregorianCalendar(2024, 0, 15, 9, 5, 7).getTime()).getData();

        assertEquals(60, state.getState());
        assertEquals(6, state.getSubstate());
        Map<String, String> params = LocalServer.params("state");
        assertEquals("agent", params.get("login"));
        assertEquals("token", params.get("password"));
        assertEquals(Long.toString(Utils.getHardwareId(app)), params.get("hdw-id"));
        assertEquals("2.1.2", params.get("version"));
        assertEquals("555", params.get("ext-id"));
        // The date param is the given moment formatted as yyyy-MM-dd HH:mm:ss in the default time
        // zone.
        assertEquals("2024-01-15 09:05:07", params.get("date"));
        Map<String, String> headers = LocalServer.headers("state");
        // The crc header is the checksum of the decoded query with each = turned into : and each &
        // into ;, plus a closing ;.
        String crcOf = LocalServer.query("state").replace('=', ':').replace('&', ';') + ";";
        assertEquals(Utils.getCheckSum(crcOf), headers.get("crc"));
        assertEquals("0", headers.get("ref-version"));
    }

    @Test
    public void returnsTheResultCodeAndTurnsHttpAndFormatErrorsIntoConnectorException() throws Exception {
        // A non-zero result code is returned as it is, not thrown.
        LocalServer.reply("ping", 200, LocalServer.envelope(Response.APP_TOO_OLD, null));
        assertEquals(Response.APP_TOO_OLD, connector.ping());

        // An HTTP 503, and below it a 200 whose body is not the JSON envelope, must both end in
        // ConnectorException.
        LocalServer.reply("balance", 503, "");
        try {
            connector.getBalance();
            fail("an HTTP error is a ConnectorException");
        } catch (ConnectorException expected) {
            // the callers record it as a lost connection
        }
        LocalServer.reply("balance", 200, "<html>maintenance</html>");
        try {
            connector.getBalance();
            fail("an unreadable reply is a ConnectorException");
        } catch (ConnectorException expected) {
            // as above
        }
    }

    @Test
    public void balanceHeadersReachThePreferencesAndPointParams() throws Exception {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        PointParams pointParams = app.new LocalHttpConnectorListener().pointParams;
        // The trailing pairs become response headers: the balance JSON and a lock level of 3.
        LocalServer.reply("ping", 200, LocalServer.envelope(0, null),
                "balance_header", "{\"balance\":1500,\"overdraft\":500}", "balance_lock", "3");

        connector.ping();

        assertEquals("1500", sp.getString("balance", null));
        // can_use is balance plus overdraft: 1500 + 500 = 2000.
        assertEquals("2000", sp.getString("can_use", null));
        assertTrue(pointParams.isLimitExceed());

        // With an unreadable balance header can_use keeps its earlier 2000, while lock level 2
        // sets the notify flag.
        LocalServer.reply("ping", 200, LocalServer.envelope(0, null), "balance_header", "broken", "balance_lock", "2");
        connector.ping();

        assertEquals("2000", sp.getString("can_use", null));
        assertTrue(pointParams.isLimitNotify());
    }
}
