/*
 * Applies settings kept in the default SharedPreferences to the running app. It stores
 * queue-related values and re-initialises the injected QueueAgent's threads. It also reapplies the
 * saved font scale to the application resources, and switches an activity's locale while keeping
 * that font scale. The constructor has to run first: it holds the application and triggers
 * injection of queueAgent.
 */
package ru.torteza.pay.gui.common.preferences;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.gui.BaseFragmentActivity;

public class PreferencesController {
    @Inject
    QueueAgent queueAgent;

    private BaseApplication mApplication;

    public PreferencesController(BaseApplication application) {
        mApplication = application;
        BaseApplication.getComponentManager().inject(this);
    }

    /**
     * The value is stored under key before the threads are re-initialised; if injection left
     * queueAgent null, only the stored value changes.
     */
    public void reInitQueueAgent(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit().putString(key, value).apply();

        if (queueAgent != null) {
            queueAgent.reInitThreads();
        }
    }

    public void loadFontScale() {
        //изменим размеры текста
        Resources res = mApplication.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        Logger.i("Load font scale: " + res + "; " + dm + "; " + conf);

        // "font_size" may be stored as a string, as changeLocale reads it. getFloat then throws
        // ClassCastException and the text is parsed instead, falling back to 1 if unparsable.
        try {
            conf.fontScale = PreferenceManager.getDefaultSharedPreferences(mApplication).getFloat("font_size", 1);
        } catch (ClassCastException e) {
            try {
                conf.fontScale = Float.parseFloat(PreferenceManager.getDefaultSharedPreferences(mApplication).getString("font_size", "1.0"));
            } catch (NumberFormatException nfe) {
                conf.fontScale = 1f;
            }
        }

        // Writes the changed fontScale back into the application resources, keeping the current
        // display metrics.
        res.updateConfiguration(conf, dm);
    }

    //Смена локали
    public void changeLocale(BaseFragmentActivity baseFragmentActivity, String value) {
        Locale locale = new Locale(value);
        // The default locale takes its language from value and its country from the app locale,
        // e.g. value "en" with app country "RU" gives en_RU.
        Locale.setDefault(new Locale(locale.getLanguage(),
                baseFragmentActivity.getBaseApplication().getAppLocale().getCountry()));

        // A fresh Configuration, so only locale and fontScale are set from here.
        Configuration config = new Configuration();
        config.locale = locale;
        try {
            // The saved font size is read again as text so a language switch keeps it; "1.3" gives
            // 1.3, unparsable text gives 1.
            String size = PreferenceManager.getDefaultSharedPreferences(mApplication).getString("font_size", "1.0");
            config.fontScale = Float.parseFloat(size);
        } catch (NumberFormatException nfe) {
            config.fontScale = 1;
        }

        Logger.e("Locale: " + value + " ~ " + config.locale);
        baseFragmentActivity.getBaseContext().getResources().updateConfiguration(
                config, baseFragmentActivity.getBaseContext().getResources().getDisplayMetrics());

    }
}
