/*
 * Base activity that sets the theme, font scale and locale before the layout is inflated, installs
 * the act_base layout with a custom toolbar, and sets Calligraphy's default font. Each
 * setContentView rebinds the toolbar, its drop-down spinner and its title view, which the title
 * and list methods, and BaseFragment, then drive. On pause it clears keep-screen-on and stores the
 * pause time under "time_pin"; on resume it reapplies the font scale, runs the application's PIN
 * check unless a subclass turns it off, and applies the "screen_lock" preference. A single lazily
 * created progress dialog is shared by both getProgressDialog overloads.
 */
package ru.torteza.pay.gui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseFragmentActivity extends AppCompatActivity {
    /**
     * Found inside the toolbar by initToolbar and null when the layout has no toolbar;
     * createNavList and setSelectedItemNavList need it set.
     */
    private AppCompatSpinner navList;
    private TextView actionBarTitle;
    /**
     * One dialog, built on first request by either getProgressDialog overload and then reused by
     * both.
     */
    private ProgressDialog pd;
    private Toolbar toolbar;

    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * True between onResume and onPause; read through isShow.
     */
    private boolean show;

    public BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme, font scale and locale are applied before super.onCreate and setContentView so the
        // views inflated next use them.
        setTheme(getBaseApplication().getAppThemeId());
        loadFontScale();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        config.locale = getBaseApplication().getCurrentLocale();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base);
        // Runs on every onCreate of every subclass and rebuilds the same default font config each
        // time.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontId(R.font.roboto_family)
                .setFontAttrId(R.attr.customFontFamily)
                .build());
        BaseApplication ba = (BaseApplication) getApplication();
        ba.updateLocalCfg();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding after each layout keeps toolbar, navList and actionBarTitle pointing at the
        // current layout's views when a subclass calls setContentView again.
        initToolbar();
    }

    protected void addBaseMargin() {
        // Margins are added only when R.bool.isTablet is false; the cast requires fragment_entry
        // to sit inside a RelativeLayout.
        if (!isLaptop()) {
            FrameLayout baseLayout = (FrameLayout) findViewById(R.id.fragment_entry);
            if (baseLayout != null) {
                final Resources resources = this.getResources();
                RelativeLayout.LayoutParams baseLayoutParams = (RelativeLayout.LayoutParams) baseLayout.getLayoutParams();
                baseLayoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), resources.getDimensionPixelSize(R.dimen.activity_vertical_margin),
                        resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin), resources.getDimensionPixelSize(R.dimen.activity_vertical_margin));
            }
        }
    }

    private void initToolbar() {
        toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // DISPLAY_SHOW_CUSTOM on its own replaces the other display options, so the built-in
            // title is not drawn and actionBarTitle shows the title instead.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            navList = (AppCompatSpinner) toolbar.findViewById(R.id.nav_list);
            actionBarTitle = (TextView) toolbar.findViewById(R.id.action_bar_title);
        }
    }

    public ActionBar getActivityActionBar() {
        return getSupportActionBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as not shown before the pause time is stored.
        show = false;
        neverSleepsScreen(false);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Pause time in epoch milliseconds, in the default shared preferences.
        sp.edit().putLong("time_pin", new Date().getTime()).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored font_size on every resume, not just on creation.
        loadFontScale();
        show = true;
        // Subclasses override checkPin to return false to skip the application's PIN check.
        if (checkPin()) {
            getBaseApplication().checkPin(this);
        }
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Keep-screen-on follows the screen_lock preference, false by default; onPause always
        // clears it.
        neverSleepsScreen(sp.getBoolean("screen_lock", false));
    }

    @Override
    public void setTitle(int titleId) {
        // Turns the resource into text and passes it on, so both overloads hide the drop-down list
        // the same way.
        this.setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title and the drop-down list cancel each other out here; a caller who wants both
        // must call showNavList afterwards. actionBarTitle must be bound.
        hideNavList();
        actionBarTitle.setText(title);
        setVisibilityTitle(true);
    }

    public void createNavList(ArrayAdapter adapter, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        navList.setAdapter(adapter);
        navList.setVisibility(View.VISIBLE);
        navList.setOnItemSelectedListener(onItemSelectedListener);
    }

    public int getSelectedIndex() {
        // Gives 0 when there is no spinner; otherwise the spinner's position, which is
        // AdapterView.INVALID_POSITION (-1) when nothing is selected.
        return navList != null ? navList.getSelectedItemPosition() : 0;
    }

    public void setVisibilityTitle(boolean isShow) {
        if (actionBarTitle != null) {
            if (isShow) {
                actionBarTitle.setVisibility(View.VISIBLE);
            } else {
                actionBarTitle.setVisibility(View.GONE);
            }
        }
    }

    public void hideNavList() {
        if (navList != null) {
            navList.setVisibility(View.GONE);
        }
    }

    public void showNavList() {
        if (navList != null) {
            navList.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectedItemNavList(int index) {
        navList.setSelection(index);
    }

    public boolean isShow() {
        return show;
    }

    public boolean isLaptop() {
        // Reads the R.bool.isTablet resource, whose value can differ by resource qualifiers.
        return getResources().getBoolean(R.bool.isTablet);
    }

    protected boolean checkPin() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    public ProgressDialog getProgressDialog() {
        // Example: if getProgressDialog() runs first, the dialog gets task_wait, and a later
        // getProgressDialog(id) returns that same dialog with the task_wait message.
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage(getString(R.string.task_wait));
        }
        return pd;
    }


    public ProgressDialog getProgressDialog(int id) {
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.setMessage(getString(id));
        }
        return pd;
    }

    public void loadFontScale() {
        final Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored string is parsed as a float, for example "1.15" becomes a scale of 1.15; text
        // that cannot be parsed gives a scale of 1.
        String s = sp.getString("font_size", "1.0");
        Logger.e("Load font scale " + s + "; conf.fontScale = " + conf.fontScale);
        try {
            conf.fontScale = Float.parseFloat(s);
        } catch (NumberFormatException e) {
            conf.fontScale = 1;
        }
        // Applies the changed configuration to this Resources object, so later resource lookups
        // use the new scale.
        res.updateConfiguration(conf, dm);
    }

    public void neverSleepsScreen(boolean never) {
        Logger.i("Never sleeps " + Boolean.toString(never));
        if (never) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
