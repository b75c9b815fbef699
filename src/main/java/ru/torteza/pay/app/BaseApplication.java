/*
 * Serves as the abstract application base, with subclasses supplying flavor settings through the
 * abstract getters. onCreate activates YandexMetrica, creates the form and scenario stores, sets
 * up Velocity and the POS print spooler, applies locale and font scale, builds the dependency
 * components and starts the ReferencesUpdater service. The application itself is injected only
 * when isTerminal() is true, so store, refStore and the queues stay null in other modes.
 * References are cached in memory, loaded lazily from a private JSON file and written back by
 * updateReferences.
 */
package ru.torteza.pay.app;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.google.gson.Gson;
import com.yandex.metrica.YandexMetrica;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.apache.velocity.app.Velocity;

import ru.torteza.parser.adv.ScenarioStore;
import ru.torteza.parser.uni.FormStore;
import ru.torteza.pay.R;
import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.app.queue.QueueProblem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.db.references.StoreReferences;
import ru.torteza.pay.device.Connection;
import ru.torteza.pay.device.ConnectionFactory;
import ru.torteza.pay.device.CreateConnectionException;
import ru.torteza.pay.device.printer.check.AndroidResourceLoader;
import ru.torteza.pay.device.printer.check.VelocityLogger;
import ru.torteza.pay.device.printerV2.base.CreatingException;
import ru.torteza.pay.device.printerV2.base.PrintSpooler;
import ru.torteza.pay.device.printerV2.base.PrinterFactory;
import ru.torteza.pay.device.printerV2.pos.PosPrtOptions;
import ru.torteza.pay.device.printerV2.spooler.PrintSpoolerDriver;
import ru.torteza.pay.gui.common.LoginActivity;
import ru.torteza.pay.gui.common.PinActivity;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ServerId;
import ru.torteza.pay.update.UpdateManager;
import ru.torteza.pay.util.Utils;

import slat.io.JsonUtils;
import slat.model.References;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * Callback passed to the component manager in onCreate; it forwards balance-lock codes to
     * PointParams and reports the max version of the cached references.
     */
    public class LocalHttpConnectorListener implements Connector.HttpConnectorListener{

        @Inject
        PointParams pointParams;

        /**
         * Injects through the static component manager, so componentManager must already be
         * assigned when an instance is created.
         */
        public LocalHttpConnectorListener() {
            BaseApplication.getComponentManager().inject(this);
        }

        @Override
        public void handleBalanceLock(int code) {
            // Any exception from PointParams is logged and not rethrown to the caller of the
            // callback.
            try {
                pointParams.setBalanceLock(code);
            } catch (Exception ex){
                Logger.e("Error on set balance lock", ex);
            }

        }

        @Override
        public long getReferencesMaxVersion() {
            // Goes through getReferences(), so the first call may read the references file; the 0
            // branch covers only a null later set through setReferences.
            References localReferences = getReferences();
            return (localReferences != null) ? localReferences.getMaxVersion() : 0;
        }
    }

    /**
     * Memory callbacks registered in onCreate; only the UI-hidden trim level is used, to set
     * inBackGround, and only setInBackGround clears it again.
     */
    public class MemoryBoss implements ComponentCallbacks2 {

        @Override
        public void onTrimMemory(int level) {
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                inBackGround = true;
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    }

    /**
     * Name of the private app file that holds the references as JSON, shared by the V1 load and
     * update paths.
     */
    public static final String REFERENCE = "refs";
    private static final String ENCODE = "UTF-8";
    /**
     * Lifecycle values for appState: startThreads moves NEW to RUNNING once and onTerminate sets
     * STOPPED; nothing here returns to NEW, so threads start at most once per instance.
     */
    private static final int STATE_NEW      = 0;
    private static final int STATE_RUNNING  = 1;
    private static final int STATE_STOPPED  = 2;
    private static ComponentManager componentManager;

    /**
     * Volatile so a state written by onTerminate is seen by other threads; the NEW to RUNNING step
     * itself runs under the synchronized startThreads.
     */
    private volatile int appState = STATE_NEW;
    private boolean inBackGround = true;

    public static ComponentManager getComponentManager() {
        return componentManager;
    }

    private References references;
    private FormStore formStore;
    private ScenarioStore scenarioStore;

    private MemoryBoss mMemoryBoss;
    private Locale locale;
    private List<Closeable> closables = new LinkedList<>();

    /**
     * Filled only by the injection in onCreate, which runs in terminal mode; otherwise these stay
     * null.
     */
    @Inject Store store;
    @Inject StoreReferences refStore;
    @Inject QueueAgent queueAgent;
    @Inject QueueProblem queueProblem;

    /**
     * Set together by initPrinter and both reset to null when the connection or driver cannot be
     * created, so getPrintSpooler may return null.
     */
    private PrintSpoolerDriver printerSpoolerDriver;

    private PrintSpooler printSpooler;

    public PrintSpooler getPrintSpooler() {
        return printSpooler;
    }

    /**
     * Looks up a style resource by the name stored under the theme preference, defaulting to
     * PaylogicTheme; getIdentifier yields 0 if no such style exists.
     */
    public int getAppThemeId() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String themeName = preferences.getString("theme", "PaylogicTheme");
        return getResources().getIdentifier(themeName, "style", getPackageName());
    }

    public int getPropertyActivityLayout() {
        return isTerminal() ? R.xml.preference : R.xml.preference_mon;
    }

    public abstract int getAppLogo();

    public abstract boolean isRequiredPin();
    public abstract boolean isCheckBalance();
    public abstract boolean isLicenseCorrect();
    public abstract String getFlavor();
    public abstract boolean isPinAuth();
    public abstract Uri getUpdateUrl();
    public abstract boolean isTerminal();
    public abstract boolean isNeedRegistration();
    public abstract String getMaskPhone();
    public abstract boolean isCheckHalfHourDouble();
    public abstract boolean showUserPanel();
    public abstract boolean cancelPayment();
    public abstract boolean clearPaymentsQueue();
    public abstract String getMatches();
    public abstract String getPrefix();
    public abstract boolean useUniMobileProvider();
    public abstract boolean withTabs();

    public abstract Locale getCurrentLocale();
    public abstract Locale getAppLocale();

    public abstract ServerId getServerId();

    /**
     * Lazy load: the first call reads the file, and later calls return the cached object even if
     * the file has changed since.
     */
    public References getReferences() {
        if (references == null) {
            loadReferences();
        }
        return references;
    }

    public void setReferences(References references) {
        this.references = references;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only when a cached app locale exists and differs from the incoming one, putting the
        // cached locale back into the configuration so a system locale change does not replace it;
        // the JVM default comes from getAppLocale().
        if (locale != null && !locale.equals(newConfig.locale)) {
            newConfig.locale = locale;
            Locale.setDefault(getAppLocale());
            getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    public ScenarioStore getScenarioStore() {
        return scenarioStore;
    }

    public FormStore getFormStore() {
        return formStore;
    }

    /**
     * Checked against appState under the lock, so queue threads are initialised at most once;
     * later calls only log the state. The queues may be null outside terminal mode, hence the null
     * checks.
     */
    public synchronized void startThreads() {
        Logger.i(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (appState == STATE_NEW) {
            if (queueAgent != null) {
                queueAgent.reInitThreads();
            }

            if (queueProblem != null) {
                queueProblem.reInitThreadPool();
            }
            appState = STATE_RUNNING;
        } else {
            Logger.i("State: " + appState);
        }
    }

    private void addClosable(Closeable closable) {
        if (closable == null) {
            throw new NullPointerException("Closable is null");
        }

        closables.add(closable);
    }

    @Override
    public void onCreate() {

        // Analytics and crash reporting are switched on before the rest of start-up, so failures
        // in the following steps are reported; the key depends on isTerminal().
        if (isTerminal()) {
            YandexMetrica.activate(getApplicationContext(), "YANDEX_METRICA_API_KEY_TERMINAL");
        } else {
            YandexMetrica.activate(getApplicationContext(), "YANDEX_METRICA_API_KEY_MOBILE");
        }
        YandexMetrica.enableActivityAutoTracking(this);
        YandexMetrica.setReportCrashesEnabled(true);
        YandexMetrica.setReportNativeCrashesEnabled(true);


        File updateDir = UpdateManager.getUpdateDirectory(getApplicationContext());
        Logger.i("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++ }:>");
        // Both stores read from subfolders of the update directory and exist before
        // super.onCreate() runs.
        scenarioStore = new ScenarioStore(new File(updateDir, "/forms/advanced"),  new File(""));
        formStore = new FormStore(new File(updateDir, "/forms/universal"), new File(""));

        long s1 = System.currentTimeMillis();
        super.onCreate();

        initPrinter();
        updateLocalCfg();
        String version = "unknown";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("Version error", e);
        }


        Logger.i("Read version, startup time: " + (System.currentTimeMillis() - s1) + " ms");
        long hdwId = Utils.getHardwareId(this);
        // Assigned before the listener argument is constructed, which matters because that
        // constructor injects through getComponentManager().
        componentManager = new ComponentManager(this, isTerminal());
        componentManager.buildComponents(new LocalHttpConnectorListener(), getServerId(),
            hdwId, version);
        // Only terminal mode injects this object and registers the store for closing in
        // onTerminate.
        if (isTerminal()) {
            componentManager.inject(this);
            addClosable(store);
            Logger.i("Create database, startup time: " + (System.currentTimeMillis() - s1) + " ms");
        }
        startService(new Intent(this, ReferencesUpdater.class));
        Logger.i("Service 'ReferencesUpdater' is started");

        Logger.i("+++ DONE ++++++++++++++++++++++++++++++++++++++++++++++++");
        Logger.i("Full startup time: " + (System.currentTimeMillis() - s1) + " ms");
        mMemoryBoss = new MemoryBoss();
        registerComponentCallbacks(mMemoryBoss);
    }

    /**
     * Caches the locale from getCurrentLocale() for onConfigurationChanged, sets the JVM default
     * from getAppLocale(), and applies a fresh Configuration with that locale and the stored font
     * scale.
     */
    public void updateLocalCfg() {
        locale = getCurrentLocale();
        String loc = getResources().getConfiguration().locale.getDisplayName();
        Logger.i("Phone locale: " + loc);
        Logger.i("Set locale: " + locale);
        Locale.setDefault(getAppLocale());
        Configuration conf = new Configuration();

        try {
            // font_size is stored as text: "1.15" gives fontScale 1.15, while text that does not
            // parse falls back to 1.
            String tmp = PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("font_size", "1.0");
            conf.fontScale = Float.parseFloat(tmp);
        } catch (NumberFormatException e) {
            conf.fontScale = 1;
        }

        conf.locale = locale;
        getResources().updateConfiguration(conf, null);
    }

    /**
     * Sets Velocity to log through VelocityLogger and load templates from Android resources, then
     * builds a POS printer driver over a connection for the stored printer_address with fixed
     * PosPrtOptions and takes its spooler.
     */
    public void initPrinter() {
        try {

            // Принудительная инициализация Velocity
            Velocity.setProperty("runtime.log.logsystem.class",
                    VelocityLogger.class.getCanonicalName());

            Velocity.setProperty("resource.loader", "android");
            Velocity.setProperty("android.resource.loader.class", AndroidResourceLoader.class.getCanonicalName());
            Velocity.init();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String addr = prefs.getString("printer_address", "");
            Logger.i("Printer address = " + addr);

            Connection conn = ConnectionFactory.createConnection(addr);
            printerSpoolerDriver = PrinterFactory.createPosPrinterDriver(
                    "type",
                    conn,
                new PosPrtOptions(0, 50, 1, 0, 0,
                    0, false, "UTF-8", true)
            );
            printSpooler = printerSpoolerDriver.getPrintSpooler();

        } catch (CreatingException | CreateConnectionException e) {
            // Both printer fields are cleared together, so no spooler from a failed attempt
            // remains.
            printerSpoolerDriver = null;
            printSpooler = null;
            Logger.e("Error printer init", e);
        }
    }
    @Override
    public void onTerminate() {
        if (queueAgent != null) {
            queueAgent.shutdownAllPools();
        }

        if (queueProblem != null) {
            queueProblem.shutdownThreadPool();
        }

        // An IOException from one resource is logged and the loop moves on to the next.
        for (Closeable cl: closables) {
            try {
                cl.close();
            } catch (IOException ex) {
                Logger.e("Close resource error", ex);
            }
        }
        stopService(new Intent(this, ReferencesUpdater.class));
        Logger.i("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        appState = STATE_STOPPED;
        unregisterComponentCallbacks(mMemoryBoss);
        super.onTerminate();
    }

    public void setInBackGround(boolean inBackGround) {
        this.inBackGround = inBackGround;
    }

    public boolean isInBackGround() {
        return inBackGround;
    }

    /**
     * Проверить срок действия токена и необходимость ввода пин кода.
     * Возвращает true, если был открыт экран ввода пин кода.
     */
    public boolean checkPin(Activity activity){

        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(this);

        // date_token_to holds an expiry in epoch milliseconds; the default 0 means none is stored
        // and skips the expiry branch.
        long dateTokenTo = sp.getLong("date_token_to", 0);

        // time_pin is the last pin time in milliseconds; with the default 0 the elapsed check
        // below always passes.
        Long time = sp.getLong("time_pin", 0);

        // Если срок токена истёк - удалить данные пользователя и перейти
        // на экран входа, иначе при необходимости запросить пин код
        if(dateTokenTo != 0 && dateTokenTo <= (new Date().getTime())){
            // Expired token: user data is wiped and LoginActivity opens in a new task that clears
            // the back stack; the method still returns false because no pin screen was opened.
            clearUserData();

            Intent i = new Intent(this, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(i);
        }else {

            // A pin is asked for only after more than 120000 ms: with time_pin 1000, now 121000
            // gives exactly 120000 and no prompt, while now 121001 prompts.
            if ((new Date().getTime() - time) > 120000) {
                String pin = sp.getString("pin", "");
                String pass = sp.getString("password", "");

                // Both a password and a pin must be stored; otherwise the flow falls through
                // without a prompt.
                if (!pass.isEmpty() && pin.length() > 0) {

                    Intent intent = new Intent(activity, PinActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("pin", pin);
                    activity.startActivity(intent);

                    return true;
                }
            }
            // Reached whenever no pin screen opens: removing time_pin makes the next call see 0,
            // so that call passes the elapsed check.
            sp.edit().remove("time_pin").apply();
        }
        return false;
    }

    /**
     * Removes password, token expiry and the pin keys, including skip_pin, but keeps login.
     */
    public void clearUserData(){

        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor= sp.edit();
        editor.remove("password");
        editor.remove("date_token_to");
        editor.remove("time_pin");
        editor.remove("pin");
        editor.remove("skip_pin");
        editor.apply();
    }

    public void dropTables(){
        if (store != null){
            store.deleteAllTables();
        }
    }

    public void updateReferences() {
        updateReferencesV1();
    }

    /**
     * Overwrites the references file with Gson JSON in UTF-8; any exception is logged rather than
     * thrown, and the stream is closed quietly in finally even if opening failed.
     */
    private void updateReferencesV1() {
        Logger.i("Update references V1");
        long st = System.currentTimeMillis();
        FileOutputStream fos = null;
        try {
            fos = openFileOutput(REFERENCE, Context.MODE_PRIVATE);
            Gson gson = JsonUtils.createGson();
            // If references is still null, Gson writes the literal null, which loadReferencesV1
            // later turns into an empty References.
            String json = gson.toJson(references);
            fos.write(json.getBytes(Charset.forName(ENCODE)));
            Logger.i("Update done!");
        } catch (Exception ex) {
            Logger.e("Error on update references: ", ex);
        } finally {
            IOUtils.closeQuietly(fos);
            Logger.i("Update references load timeout: " +
                    (System.currentTimeMillis() - st));
        }
    }



    private void updateReferencesV2() {
        Logger.i("Update references V2");
        long st = System.currentTimeMillis();

        refStore.updareReferences(references,
                PreferenceManager.getDefaultSharedPreferences(this));

        Logger.i("Update references load timeout: " +
                (System.currentTimeMillis() - st));

    }


    public void loadReferences() {
        loadReferencesV1();
    }

    /**
     * Reads the file as UTF-8 JSON; a missing file, a parse error or a null result each end in an
     * empty References, so references is non-null after this runs.
     */
    private void loadReferencesV1() {
        Logger.i("Load references V1");
        References references = null;
        long st = System.currentTimeMillis();
        FileInputStream fis = null;

        try {
            fis = openFileInput(REFERENCE);
            Gson gson = JsonUtils.createGson();
            references = gson.fromJson(new InputStreamReader(fis, Charset.forName(ENCODE)), References.class);
            Logger.i("Load done");
        } catch (FileNotFoundException e) {
            Logger.e("File not found ");
        } catch (Exception e) {
            Logger.e("Error on load references: ", e);
        } finally {
            IOUtils.closeQuietly(fis);
        }

        setReferences((references == null) ? new References() : references);
        Logger.i("Load references load timeout: " +
                (System.currentTimeMillis() - st));

    }



    private void loadReferencesV2() {
        Logger.i("Load references V2");
        long st = System.currentTimeMillis();
        References references = refStore.getReferences(PreferenceManager.
                getDefaultSharedPreferences(this));
        Logger.i("" + references);
        Logger.i("Load references.Load timeout: " +
                (System.currentTimeMillis() - st));
    }

    /**
     * The log shows the amount divided by 100: reduce 1250 logs -12.5$, and a stored 5000 becomes
     * 3750; commit() writes before returning.
     */
    public static void reduceCounter(SharedPreferences sp, long reduce) {
        Logger.i("-" + reduce / 100.0 + "$");
        long money = sp.getLong("pay_counter", 0);
        SharedPreferences.Editor edt = sp.edit();
        edt.putLong("pay_counter", money - reduce);
        edt.commit();
    }

    /**
     * Counterpart of reduceCounter: a stored 1000 plus 300 becomes 1300, starting from 0 when the
     * key is unset.
     */
    public static void increaseCounter(SharedPreferences sp, long add) {
        Logger.i("+" + add / 100.0 + "$");
        long money = sp.getLong("pay_counter", 0);
        SharedPreferences.Editor edt = sp.edit();
        edt.putLong("pay_counter", money + add);
        edt.commit();
    }

}
