package ru.torteza.demo;

import android.preference.PreferenceManager;

import java.net.URI;
import java.util.Locale;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DataId;
import ru.torteza.pay.app.UniversalApplication;
import ru.torteza.pay.srv.ServerId;

/**
 * The application of this build: its switches are the constants of BuildConfig; a system property
 * named after a boolean switch's constant sets it for this start (see build). The licence has none.
 */
public class DemoApplication extends UniversalApplication {

    /**
     * The system property that points the app at another payment server, as a URL in the form of
     * BuildConfig.HOST that may carry a port, e.g. "http://127.0.0.1:8080/mobile/json".
     */
    public static final String SERVER_PROPERTY = "ru.torteza.pay.server";

    /**
     * The prefix of the system properties that set the boolean switches, each named after its
     * BuildConfig constant, e.g. "ru.torteza.pay.IsTerminal=false" for the monitoring build.
     */
    public static final String SWITCH_PROPERTY = "ru.torteza.pay.";

    private ServerId serverId;

    /**
     * The switch's system property (SWITCH_PROPERTY and the constant's name), or the constant when
     * the property is absent.
     */
    private static boolean build(String constant, boolean value) {
        return Boolean.parseBoolean(System.getProperty(SWITCH_PROPERTY + constant, Boolean.toString(value)));
    }

    @Override
    public int getAppLogo() {
        return R.drawable.logo;
    }

    @Override
    public boolean isRequiredPin() {
        return build("REQUIRED_PIN", BuildConfig.REQUIRED_PIN);
    }

    @Override
    public boolean isCheckBalance() {
        return build("checkBalance", BuildConfig.checkBalance);
    }

    @Override
    public boolean isLicenseCorrect() {
        return BuildConfig.LICENSE_CORRECT;
    }

    @Override
    public String getFlavor() {
        return BuildConfig.FLAVOR;
    }

    @Override
    public boolean isPinAuth() {
        return build("PIN_AUTH", BuildConfig.PIN_AUTH);
    }

    @Override
    public boolean isTerminal() {
        return build("IsTerminal", BuildConfig.IsTerminal);
    }

    @Override
    public boolean isNeedRegistration() {
        return build("needRegistration", BuildConfig.needRegistration);
    }

    @Override
    public String getMaskPhone() {
        return BuildConfig.MASK_NUMBER;
    }

    @Override
    public boolean isCheckHalfHourDouble() {
        return build("CHECK_HALF_HOUR_DOUBLE", BuildConfig.CHECK_HALF_HOUR_DOUBLE);
    }

    @Override
    public boolean showUserPanel() {
        return build("SHOW_USER_PANEL", BuildConfig.SHOW_USER_PANEL);
    }

    @Override
    public boolean cancelPayment() {
        return build("CANCEL_PAYMENT", BuildConfig.CANCEL_PAYMENT);
    }

    @Override
    public boolean clearPaymentsQueue() {
        return build("CLEAR_PAYMENTS_QUEUE", BuildConfig.CLEAR_PAYMENTS_QUEUE);
    }

    @Override
    public String getMatches() {
        return BuildConfig.MATCHES;
    }

    @Override
    public String getPrefix() {
        return BuildConfig.PREFIX;
    }

    @Override
    public boolean useUniMobileProvider() {
        return build("USE_UNIVERSAL_MOBILE_PROVIDER", BuildConfig.USE_UNIVERSAL_MOBILE_PROVIDER);
    }

    @Override
    public boolean withTabs() {
        return build("WITH_TABS", BuildConfig.WITH_TABS);
    }

    /**
     * The language chosen in the settings, BuildConfig's by default.
     */
    @Override
    public Locale getCurrentLocale() {
        return new Locale(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(DataId.PREF_KEY_LANGUAGE, BuildConfig.language));
    }

    @Override
    public Locale getAppLocale() {
        return new Locale(BuildConfig.language, BuildConfig.currency);
    }

    /**
     * BuildConfig's server, unless the system property SERVER_PROPERTY names another; a port in
     * that URL replaces the port of its scheme.
     */
    @Override
    public synchronized ServerId getServerId() {
        if (serverId == null) {
            URI uri = URI.create(System.getProperty(SERVER_PROPERTY, BuildConfig.HOST));
            int httpPort = BuildConfig.HTTPPORT;
            int httpsPort = BuildConfig.HTTPSPORT;
            if (uri.getPort() != -1) {
                if ("https".equals(uri.getScheme())) {
                    httpsPort = uri.getPort();
                } else {
                    httpPort = uri.getPort();
                }
            }
            String url = uri.getScheme() + "://" + uri.getHost() + uri.getRawPath();
            serverId = new ServerId(uri.getHost(), url, httpPort, httpsPort);
        }
        return serverId;
    }
}
