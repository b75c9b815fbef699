/*
 * Decides how the user is sent to a newer app version. If the Play Store app is installed, process
 * starts CheckMarketAppVersionTask for this app's package, and LocalCheckMarketAppVersionTask
 * handles its callbacks. The callbacks show the activity's progress dialog and compare the store
 * version with the installed versionName. They then either report that no update exists or open
 * the store listing. Without the store app, process opens the application's update URL in a
 * browser instead. The progress dialog is dismissed on both the result and the error path.
 */
package ru.torteza.pay.tasks;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.utils.VersionUtils;

public final class CheckUpdateTask {

    public void process(BaseFragmentActivity activity) {

        // Package name of the Play Store app; whether it is installed decides between the store
        // check and the browser fallback.
        String packegeName = "com.android.vending";
        BaseApplication baseApplication = activity.getBaseApplication();

        if (isPackageInstalled(activity, packegeName)) {
            CheckMarketAppVersionTask checkMarketAppVersionTask = new CheckMarketAppVersionTask(
                    activity.getBaseApplication().getApplicationContext().getPackageName(),
                    new LocalCheckMarketAppVersionTask(activity));
            checkMarketAppVersionTask.execute();
        } else {
            Uri url = baseApplication.getUpdateUrl();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, url);
            activity.startActivity(browserIntent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so reaching the next line
     * means the package is installed.
     */
    private boolean isPackageInstalled(BaseFragmentActivity activity, String packagename) {
        PackageManager packageManager = activity.getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private class LocalCheckMarketAppVersionTask implements CheckMarketAppVersionTask.CheckVersionListener {

        private BaseFragmentActivity activity;
        private BaseApplication baseApplication;

        public LocalCheckMarketAppVersionTask(BaseFragmentActivity activity) {
            this.activity = activity;
            this.baseApplication = activity.getBaseApplication();
        }

        @Override
        public void onStart() {
            Logger.i("Start");
            activity.getProgressDialog().show();
        }

        @Override
        public void onResult(String version) {
            try {
                PackageManager manager = baseApplication.getPackageManager();
                // Flag 0 asks for the basic package info only, which is enough to read
                // versionName.
                PackageInfo info = manager.getPackageInfo(baseApplication.getPackageName(), 0);

                String currentVesion = info.versionName;
                Logger.i("Version in the market: " + version);
                Logger.i("Current: " + currentVesion);

                // The store version counts as newer only when compareVersion returns a positive
                // value; 0 or below shows the no-update message.
                if (VersionUtils.compareVersion(version, currentVesion) <= 0) {
                    DialogHelper.show(activity, activity.getString(R.string.entry_update_no));
                } else {

                    final String appPackageName = baseApplication.getPackageName();
                    try {
                        // The market scheme is handled by the store app. When no activity accepts
                        // it, ActivityNotFoundException opens the https store page instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            } catch (Exception ex) {
                Logger.e("Check version in the market error", ex);
            }

            // The isShowing check skips dismissing a dialog that is already closed.
            ProgressDialog progressDialog = activity.getProgressDialog();
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }

        @Override
        public void onError(Exception ex) {
            // The error is only logged; no message is shown to the user.
            Logger.i("Error on get version in market: " + ex.getMessage());
            ProgressDialog progressDialog = activity.getProgressDialog();
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

}
