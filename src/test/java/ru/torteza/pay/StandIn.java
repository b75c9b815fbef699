package ru.torteza.pay;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import ru.torteza.demo.DemoApplication;
import ru.torteza.stub.server.PaymentServer;

/**
 * The jobs' tests run against the stand-in payment server of stubs/, started on a free local port,
 * with the app of this build pointed at it by the setting the README names.
 */
public final class StandIn {

    private static PaymentServer server;

    private StandIn() {
    }

    /** The running server; started on first use. */
    public static synchronized PaymentServer server() {
        if (server == null) {
            try {
                server = new PaymentServer(0, PaymentServer.DEFAULT_DATA_DIR);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.start();
        }
        return server;
    }

    /** A new server with the data file's state, for a test that must not see another's. */
    public static synchronized PaymentServer restart() throws IOException {
        if (server != null) {
            server.stop();
            server = null;
        }
        return server();
    }

    /** The app of this build, whose server setting points at the stand-in. */
    public static class App extends DemoApplication {
        @Override
        public void onCreate() {
            System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + server().getPort() + "/mobile/json");
            super.onCreate();
        }
    }

    /**
     * A boolean build switch of DemoApplication set, as the README's -Dru.torteza.pay.<constant> sets
     * it, for the test class that holds this class rule, and cleared after it.
     */
    public static TestRule build(String constant, boolean value) {
        String property = DemoApplication.SWITCH_PROPERTY + constant;
        return new ExternalResource() {
            @Override
            protected void before() {
                System.setProperty(property, Boolean.toString(value));
            }

            @Override
            protected void after() {
                System.clearProperty(property);
            }
        };
    }

    /** Stores the credentials as this flavor's sign-in screen does. */
    public static void signIn(Context context, String login, String password) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("login", login).putString("password", password).commit();
    }
}
