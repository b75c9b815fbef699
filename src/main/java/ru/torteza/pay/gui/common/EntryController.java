/*
 * Coordinates the entry screen's menu. It either starts a menu load plus an update, or sends a
 * local broadcast asking for a menu refresh. It loads payment icons from the update directory,
 * falling back to a built-in drawable, and opens the menu pager by reusing an existing
 * "menu_pager" fragment or by opening a new root view. clearFragment pops the whole back stack
 * after an app update when the content container shows the menu pager.
 */
package ru.torteza.pay.gui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.PointParams;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.menu.MenuPagerActivity;
import ru.torteza.pay.gui.menu.MenuPagerFragment;
import ru.torteza.pay.gui.menu.MenuTask;
import ru.torteza.pay.update.ClearAfterUpdateListener;
import ru.torteza.pay.update.UpdateGUIListener;
import ru.torteza.pay.update.UpdateManager;
import ru.torteza.pay.util.FragmentUtilsV2;

public class EntryController {


    /**
     * Set by the component manager in the constructor; loadMenu uses it without a null check.
     */
    @Inject
    UpdateManager updateManager;

    public EntryController() {
        // Injection has to run here, before any loadMenu call, because loadMenu dereferences
        // updateManager directly.
        BaseApplication.getComponentManager().inject(this);

    }

    public void loadMenu(BaseApplication application, BaseFragment baseFragment) {
        // The menu counts as missing if the application, its references or the menu is null, or if
        // the max version is 0; any one of these forces a fresh load.
        if(application == null || application.getReferences() == null ||
                application.getReferences().getMenu() == null ||
                application.getReferences().getMaxVersion() == 0) {
            // Starts the background menu load and an update together, with listeners built from
            // the fragment's application and activity.
            new MenuTask(baseFragment).execute();
            updateManager.update(new ClearAfterUpdateListener(baseFragment.getApplication()),
                    new UpdateGUIListener(baseFragment.getBaseFragmentActivity()));
        }else{
            // The menu is already present, so a broadcast with action "action_update_menu", local
            // to this process, only tells receivers to refresh.
            LocalBroadcastManager.getInstance(baseFragment.getContext())
                    .sendBroadcast(new Intent("action_update_menu"));
        }
    }

    /**
     * Looks for the icon file under res/img in the update directory and falls back to the
     * sla_entry_payment_add drawable when no bitmap could be made. Either way, the result gets 45
     * dp square bounds.
     */
    public Drawable getIcon(BaseFragmentActivity activity, String icon) {
        Drawable result = null;
        final File updateDir = UpdateManager.getUpdateDirectory(activity.getBaseApplication());
        FileInputStream localIS = null;

        try {
            Logger.i("Try to open icon: "+icon);
            localIS = new FileInputStream(new File(updateDir+"/res/img/", icon));
            final BufferedInputStream bis = new BufferedInputStream(localIS);
            // decodeStream gives null for data it cannot decode, which leaves result null and
            // selects the fallback below.
            final Bitmap bitmap = BitmapFactory.decodeStream(bis);
            if (bitmap != null) {
                result = new BitmapDrawable(activity.getResources(), bitmap);
            }
        } catch (final FileNotFoundException e) {
            Logger.e("Error on open icon: "+icon+"\n"+e.getMessage());
        } finally {
            // Closing in finally releases the file whether decoding succeeded or not; the buffered
            // wrapper only wraps this stream.
            if (localIS != null) {
                try {
                    localIS.close();
                } catch (IOException e) {
                    Logger.e("Error on close InputStream for icon: "+icon, e);
                }
            }
        }

        if(result == null){
            // From API 21 the themed overload is used; older versions only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                result = activity.getResources().getDrawable(R.drawable.sla_entry_payment_add,
                        activity.getBaseContext().getTheme());
            } else {
                result = activity.getResources().getDrawable(R.drawable.sla_entry_payment_add);
            }
        }

        // 45 dp converted to pixels for this display and truncated to int, e.g. density 2.0 gives
        // 45 * 2.0 = 90 px.
        int dp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                activity.getResources().getDisplayMetrics());
        // set bounds, otherwise it wont be drawn
        result.setBounds(0, 0, dp, dp);

        return result;
    }

    /**
     * An exceeded limit only shows the lock dialog; otherwise an optional warning is shown and the
     * menu pager opens at position.
     */
    public void openMenu(PointParams appParams, BaseFragmentActivity activity, int position) {
        if (appParams.isLimitExceed()){
            DialogHelper.show(activity, activity
                    .getString(R.string.entry_balance_lock));
        } else {

            if (appParams.isLimitNotify()) {

                DialogHelper.log(activity, activity
                        .getString(R.string.entry_balance_warning));

            }
            MenuPagerActivity.buildIntent(activity.getBaseContext(), position);

            Fragment menuFragment = MenuPagerFragment.newInstance(position);
            // In the laptop layout an existing "menu_pager" fragment is reused, and the new
            // menuFragment is used only when none exists.
            if (activity.isLaptop()) {
                final Fragment fragment = activity.getSupportFragmentManager()
                        .findFragmentByTag("menu_pager");
                if (fragment != null) {
                    FragmentUtilsV2.popBackAllStack(activity);
                    // The cast assumes the fragment tagged "menu_pager" is a MenuPagerFragment; it
                    // is moved to position, its tabs are made visible and it is put back into
                    // fragment_content.
                    MenuPagerFragment frgm = (MenuPagerFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag("menu_pager");
                    frgm.setCurrentPosition(position);
                    frgm.showTabs(View.VISIBLE);

                    activity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.fragment_content, frgm)
                            .commit();
                } else {
                    FragmentUtilsV2.openNewRootView(activity, MenuPagerActivity.class,
                            menuFragment, "menu_pager",
                            MenuPagerActivity.buildBundle(activity.getApplication(), position));
                }
            } else {

                FragmentUtilsV2.openNewRootView(activity, MenuPagerActivity.class,
                        menuFragment, "menu_pager",
                        MenuPagerActivity.buildBundle(activity.getApplication(), position));
            }
        }
    }

    public void clearFragment(FragmentActivity activity, boolean isAppUpdated) {
        Fragment fragmentbyId = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (isAppUpdated && fragmentbyId!= null && fragmentbyId instanceof MenuPagerFragment){
            // The cast requires the activity to be a BaseFragmentActivity, although the parameter
            // type allows any FragmentActivity.
            FragmentUtilsV2.popBackAllStack((BaseFragmentActivity) activity);
          }
    }

}
