/*
 * Settings fragment for the preferences screen. onCreate builds a PreferencesController, applies
 * the app theme and the saved font scale, and inflates the preference layout chosen by the
 * application. It then attaches listeners to whichever known keys that layout contains. Login,
 * password, PIN and printer open dialogs, and auto_update and storage_time go through the
 * controller to re-initialise queue threads. Theme and font_size restart the entry screen,
 * language switches the locale and relaunches the app, and screen_lock toggles keeping the screen
 * on.
 */
package ru.torteza.pay.gui.common.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.loaders.LoaderUtils;

public class PreferencesFragment extends PreferenceFragmentCompat {
    /**
     * Created in onCreate; the queue-setting listeners call through it, so they depend on onCreate
     * having run.
     */
    private PreferencesController controller;

    public PreferencesFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final BaseFragmentActivity baseFragmentActivity = ((BaseFragmentActivity) getActivity());
        controller = new PreferencesController(((BaseFragmentActivity) getActivity()).getBaseApplication());
        setHasOptionsMenu(true);

        // Theme and font scale are applied before the preferences are inflated, so the views built
        // afterwards use them.
        baseFragmentActivity.setTheme(((BaseApplication) baseFragmentActivity.getApplication()).getAppThemeId());

        loadFontScale();

        BaseApplication app = (BaseApplication) baseFragmentActivity.getApplication();
        // The layout resource comes from the application, so the set of keys varies; each
        // findPreference below may return null and is checked.
        addPreferencesFromResource(app.getPropertyActivityLayout());

        Preference btnLogin = findPreference("login");
        if (btnLogin != null) {
            btnLogin.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DialogHelper.showLoginPasswordChangePassword(PreferencesFragment.this.getActivity(), "login");
                    return true;
                }
            });
        }

        Preference btnPin = findPreference("pin");
        if (btnPin != null) {
            btnPin.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DialogHelper.showPinSettingDialog(PreferencesFragment.this.getActivity());
                    return true;
                }
            });
        }

        // Changes to these two keys are stored and followed by a queue thread re-initialisation,
        // see resetScheduledThreads.
        resetScheduledThreads("auto_update");
        resetScheduledThreads("storage_time");

        Preference btnPass = findPreference("password");
        if (btnPass != null) {
            btnPass.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DialogHelper.showLoginPasswordChangePassword(PreferencesFragment.this.getActivity(), "password");
                    return true;
                }
            });
        }

        Preference btnPrinter = findPreference("printer");
        if (btnPrinter != null) {
            btnPrinter.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DialogHelper.showPrinterSettingDialog(PreferencesFragment.this.getActivity());
                    return true;
                }
            });
        }

        Preference theme = findPreference("theme");
        if (theme != null) {
            // Theme and font size share one listener that finishes the activity and starts
            // EntryActivity again.
            theme.setOnPreferenceChangeListener(new ChangeListenerClose(baseFragmentActivity));
        }
        Preference font = findPreference("font_size");
        if (font != null) {
            font.setOnPreferenceChangeListener(new ChangeListenerClose(baseFragmentActivity));
        }
        Preference language = findPreference("language");
        if (language != null) {
            language.setOnPreferenceChangeListener(new ChangeLanguageListener());
        }

        Preference sleep = findPreference("screen_lock");
        if (sleep != null) {
            sleep.setOnPreferenceChangeListener(new ChangeListenerSleep());
        }

        Preference subagent = findPreference("show_subagent");
        if (subagent != null) {
            subagent.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Discards loader 2002 whenever show_subagent changes; returning true lets the
                    // new value be saved.
                    LoaderUtils.killLoader(getActivity().getSupportLoaderManager(), 2002);
                    return true;
                }
            });
        }
    }

    /**
     * Left empty because the preferences are added in onCreate through addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(final Bundle bundle, final String s) {
    }

    /**
     * Passes the preference key and the string form of the new value to the controller, e.g. a
     * storage_time value of 7 is stored as "7" before the threads are re-initialised.
     */
    private void resetScheduledThreads(final String name) {
        Preference btn = findPreference(name);
        if (btn != null) {
            btn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    controller.reInitQueueAgent(name, newValue.toString());
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.entry_settings);
    }

    private void loadFontScale() {
        controller.loadFontScale();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * On the home item a laptop layout keeps the up arrow hidden and stays open, while other
     * layouts finish the activity; the item is passed to the superclass in both cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseFragmentActivity baseFragmentActivity = ((BaseFragmentActivity) getActivity());

        if (item.getItemId() == android.R.id.home) {
            if (baseFragmentActivity.isLaptop()) {
                baseFragmentActivity.getActivityActionBar().setDisplayHomeAsUpEnabled(false);

            } else {
                baseFragmentActivity.finish();
                baseFragmentActivity.getActivityActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static and holding the activity weakly, so a listener kept by a preference does not keep a
     * finished activity alive; if the activity is gone, the change is still accepted without a
     * restart.
     */
    private static class ChangeListenerClose implements Preference.OnPreferenceChangeListener {
        private WeakReference<BaseFragmentActivity> weakActivity;

        ChangeListenerClose(BaseFragmentActivity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        /**
         * Вызывается при смене темы или размера шрифта; перезапускает главное окно
         *
         * @param preference посылающий вызов
         * @param newValue   новое значение
         * @return всегда true
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            BaseFragmentActivity act = weakActivity.get();
            if (act != null) {
                act.finish();

                act.startActivity(new Intent(act, EntryActivity.class));
            }
            return true;
        }

    }

    // При смене языка применяется новая локаль и приложение перезапускается
    class ChangeLanguageListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            BaseFragmentActivity baseFragmentActivity = ((BaseFragmentActivity) getActivity());
            // Any exception from the locale change or relaunch, including a null launch intent, is
            // shown as a toast; true is still returned, so the new language is saved either way.
            try {
                controller.changeLocale(((BaseFragmentActivity) getActivity()), newValue.toString());

                Intent intentMyBaseActivity = baseFragmentActivity.getBaseContext().
                        getPackageManager().getLaunchIntentForPackage(
                        baseFragmentActivity.getBaseContext().getPackageName());
                // CLEAR_TOP removes activities above the launcher activity if it is already in the
                // task, so the app restarts at its entry point.
                intentMyBaseActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMyBaseActivity);

            } catch (Exception e) {
                Toast.makeText(baseFragmentActivity, e.getMessage() + " onPreferenceChange", Toast.LENGTH_LONG).show();
            }
            return true;
        }
    }

    private class ChangeListenerSleep implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // newValue is cast to Boolean, so screen_lock must be a two-state preference; without
            // an activity the call is skipped but the value is still accepted.
            BaseFragmentActivity act = ((BaseFragmentActivity) getActivity());
            if(act != null) {
                act.neverSleepsScreen((Boolean) newValue);
            }

            return true;
        }

    }
}
