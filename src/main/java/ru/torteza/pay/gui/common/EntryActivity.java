/*
 * Main screen after login. It picks the layout and orientation from isLaptop, shows an
 * EntryFragment whose "entry" argument mirrors isTerminal, and builds the options menu. Each menu
 * action is a MenuListener subclass that holds the activity weakly and implements _process: exit,
 * logout, update check, preferences and hardware test. The activity also forwards permission
 * results to the entry fragment and restarts itself on a new intent. On back press it resets the
 * menu pager and notifies an optional BackPressedListener before the default handling.
 */
package ru.torteza.pay.gui.common;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.lang.ref.WeakReference;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.preferences.Preferences;
import ru.torteza.pay.gui.common.preferences.PreferencesFragment;
import ru.torteza.pay.gui.common.registration.InputActivity;
import ru.torteza.pay.gui.listeners.BackPressedListener;
import ru.torteza.pay.gui.menu.MenuPagerFragment;
import ru.torteza.pay.tasks.CheckMarketAppVersionTask;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.utils.VersionUtils;

public class EntryActivity extends BaseFragmentActivity {

	/**
	 * Menu item titled with the current point id; set in onCreateOptionsMenu and updated later by
	 * changePoint.
	 */
	private MenuItem point;

    /**
     * Optional hook run on every back press before the default handling; set from outside through
     * setBackPressedListener.
     */
    private BackPressedListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, hence before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
        Bundle args= new Bundle();
        // When isLaptop is true, the activity sets its own act_entry layout and locks to
        // landscape; otherwise it locks to portrait and sets no layout here.
        if (isLaptop()) {
            setContentView(R.layout.act_entry);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Wrapped so that a failing action bar call only logs instead of stopping onCreate.
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setLogo(getBaseApplication().getAppLogo());
        } catch (Exception ex) {
            Logger.e("Support ActionBar exception", ex);
        }

        EntryFragment entryFragment=new EntryFragment();

        // The fragment learns whether this is a terminal only through this "entry" argument.
        if (getBaseApplication().isTerminal()){
            args.putBoolean("entry", true);

        } else {
            args.putBoolean("entry", false);
        }
        entryFragment.setArguments(args);

		FragmentUtilsV2.replaceEntryFragmentNoStack(this,entryFragment);
	}

    public void setBackPressedListener(BackPressedListener listener){
        this.listener=listener;
    }

	@Override
	protected void onResume() {
		super.onResume();
		setTitle(R.string.entry_title);
	}
	
	/**
	 * Exit action: after confirmation, it ends the whole process, not just this screen.
	 */
	private static final class ExitListener extends MenuListener {
		private ExitListener(BaseFragmentActivity parent) {
			super(parent);
		}

		@Override
		public void _process(final BaseFragmentActivity activity) {
			DialogHelper.Builder builder = new DialogHelper.Builder(activity);
			builder.setTitle(R.string.attention);
			builder.setMessage(R.string.entry_exit);
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// After finishing, the process is killed through its own pid and the VM is
					// exited, so every other component in the process stops as well.
					activity.finish();
					int pid = android.os.Process.myPid();
					android.os.Process.killProcess(pid);
					System.exit(0);
				}
			});
			builder.setNegativeButton(android.R.string.no, null);
			builder.show();
		}
	}

    /**
     * Wires each item of main_menu to its listener; every findItem here assumes main_menu defines
     * that id. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.main_menu, menu);
        
        MenuItem exit = menu.findItem(R.id.menu_item_exit);
        exit.setOnMenuItemClickListener(new ExitListener(this));
        
        MenuItem logout = menu.findItem(R.id.menu_item_logout);
        logout.setOnMenuItemClickListener(new LogoutListener(this));

        MenuItem update = menu.findItem(R.id.menu_item_update);
    	update.setOnMenuItemClickListener(new UpdateListener(this));

        MenuItem preferece = menu.findItem(R.id.menu_preferences);
        preferece.setOnMenuItemClickListener(new PreferencesListener(this));
        
        MenuItem version = menu.findItem(R.id.menu_version);
        showAppVersion(version);
  
        point = menu.findItem(R.id.point_id);
        // The title can be set only now that the item exists; later point changes go through
        // changePoint.
        changePoint();

        MenuItem hardwareTest = menu.findItem(R.id.menu_hardware_test);
        hardwareTest.setOnMenuItemClickListener(new HardwareTestListener(this));
        // The hardware test entry is visible only on terminals.
        hardwareTest.setVisible(getBaseApplication().isTerminal());

        return true;
    }

	/**
	 * Does nothing before the menu is built or while the references or the point are missing;
	 * otherwise the title becomes point_title, a space, and the id, e.g. "<point_title> 42" for
	 * point 42.
	 */
	public void changePoint() {
		if (point!=null) {
			if (getBaseApplication().getReferences()!=null) {
				if (getBaseApplication().getReferences().getPoint()!=null) {
		        	point.setTitle(getString(R.string.point_title)+" "+getBaseApplication().getReferences().getPoint().getId());
		        }
			}
		}
	}
    /**
     * Logout action: after confirmation, it clears user data, resets the references' max version
     * to 0, and requests a references update. It then opens InputActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
     */
    private static final class LogoutListener extends MenuListener {
        private LogoutListener(BaseFragmentActivity parent) {
            super(parent);
        }

        @Override
        public void _process(final BaseFragmentActivity activity) {
            DialogHelper.Builder builder = new DialogHelper.Builder(activity);
            builder.setTitle(R.string.attention);
            builder.setMessage(R.string.entry_logout);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.getBaseApplication().clearUserData();
                    activity.getBaseApplication().getReferences().setMaxVersion(0L);
                    activity.getBaseApplication().updateReferences();
                    Intent intent = new Intent(activity, InputActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
            builder.setNegativeButton(android.R.string.no, null);
            builder.show();
        }
    }
    
    /**
     * Update action: if the store app is installed, CheckMarketAppVersionTask compares the store
     * version with the installed one; otherwise the application's update URL opens in a browser.
     */
    private static final class UpdateListener extends MenuListener {
    	
        private UpdateListener(BaseFragmentActivity parent) {
            super(parent);
        }

        @Override
        public void _process(BaseFragmentActivity activity) {
        	// Package of the store app whose presence decides between the version check and the
        	// browser fallback.
        	String packegeName = "com.android.vending";
        	BaseApplication baseApplication = activity.getBaseApplication();
        	
        	if (isPackageInstalled(activity, packegeName)) {
        		new CheckMarketAppVersionTask(activity.getBaseApplication().getApplicationContext().getPackageName(),
        				new LocalCheckMarketAppVersionTask(activity)).execute();
        	} else {
            	Uri url = baseApplication.getUpdateUrl();
            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, url);
            	activity.startActivity(browserIntent);
        	}
        }
        
		/**
		 * getPackageInfo throws NameNotFoundException for a package that is not installed, which
		 * maps to false.
		 */
		private boolean isPackageInstalled(BaseFragmentActivity activity, String packagename){
			boolean installed;
			PackageManager packageManager = activity.getPackageManager();

			try{
				packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
				installed=true;
			}
			catch(PackageManager.NameNotFoundException e){
				installed=false;
			}
			return installed;
		}
        
		/**
		 * Callback for the version check; it shows the activity's progress dialog on start and
		 * dismisses it after either outcome.
		 */
		private class LocalCheckMarketAppVersionTask implements CheckMarketAppVersionTask.CheckVersionListener {

			private BaseFragmentActivity activity;
			private BaseApplication baseApplication;

			public LocalCheckMarketAppVersionTask(BaseFragmentActivity activity) {
				this.activity = activity;
				baseApplication = this.activity.getBaseApplication();
			}

			@Override
			public void onStart() {
				activity.getProgressDialog().show();
			}

			@Override
			public void onResult(String version) {
				try {
					PackageManager packageManager = baseApplication.getPackageManager();
					String currentVesion = packageManager.getPackageInfo(baseApplication.getPackageName(), 0).versionName;
					Logger.i("Version in the market: " + version);
					Logger.i("Current: " + currentVesion);

					// A comparison at or below zero means the store version is not newer, so only
					// a "no update" message appears; a newer store version gets a dialog with a
					// button that opens the store page.
					if (VersionUtils.compareVersion(version, currentVesion) <= 0) {
						DialogHelper.show(activity, activity.getString(R.string.entry_update_no));
					} else {
						DialogHelper.Builder builder = new DialogHelper.Builder(activity);
						builder.setTitle(R.string.result_text);
						builder.setMessage(activity.getString(R.string.entry_update_yes));
						builder.setNegativeButton(android.R.string.cancel, null);
						builder.setNeutralButton(R.string.entry_update_btn, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								final String appPackageName = baseApplication.getPackageName();

								// The market scheme needs an app that handles it; without one,
								// ActivityNotFoundException falls back to the web page for the
								// same package.
								try {
									activity.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id=" + appPackageName)));
								} catch (ActivityNotFoundException anfe) {
									activity.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
								}

							}
						});
						builder.show();
					}
				} catch (Exception e) {
					Logger.e("Error on get app version from market", e);
				}

				// Placed after the try so the dialog is dismissed even when reading the version or
				// building the dialog throws.
				ProgressDialog progressDialog = activity.getProgressDialog();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onError(Exception ex) {
				// Errors are only logged; the progress dialog is still closed so it does not stay
				// on screen.
				Logger.i("Error get market app version: " + ex.getMessage());
				ProgressDialog progressDialog = activity.getProgressDialog();
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
    }
    
    /**
     * Preferences action with two routes. On a laptop layout showing the menu pager, the back
     * stack is cleared and the preferences fragment replaces fragment_content with a back stack
     * entry. Otherwise it opens as a new root view with Preferences.class.
     */
    private static final class PreferencesListener extends MenuListener {
    	
    	/**
    	 * Strong reference used by the second route in place of the weakly held activity passed to
    	 * _process.
    	 */
    	BaseFragmentActivity parent;
    	
        private PreferencesListener(BaseFragmentActivity parent) {
            super(parent);
            this.parent = parent;
        }

        @Override
        public void _process(BaseFragmentActivity activity) {
            Fragment fragment = new PreferencesFragment();
            if (activity.isLaptop() &&
                    (activity.getSupportFragmentManager().findFragmentByTag("menu_pager")!=null)) {
                FragmentUtilsV2.popBackAllStack(activity);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment)
                        .addToBackStack(null).commit();
            } else {
			    FragmentUtilsV2.openNewRootView(parent, Preferences.class, fragment);
            }
        }
    }

    /**
     * Hardware test action, reachable only on terminals, that opens the hardware test dialog.
     */
    private static final class HardwareTestListener extends MenuListener {
        private HardwareTestListener(BaseFragmentActivity parent) {
            super(parent);
        }

        @Override
        public void _process(BaseFragmentActivity activity) {
            DialogHelper.showHardwareTestDialog(activity);
        }
    }

    /**
     * Base for every menu action: the activity is held through a WeakReference so the menu items
     * don't keep it alive, and _process runs only while the activity still exists.
     */
    private abstract static class MenuListener implements MenuItem.OnMenuItemClickListener {
        protected WeakReference<BaseFragmentActivity> weakParent;

        private MenuListener(BaseFragmentActivity parent) {
            this.weakParent = new WeakReference<BaseFragmentActivity>(parent);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            BaseFragmentActivity activity = weakParent.get();
            if (activity!=null) _process(activity);
            // Returning false leaves the click unconsumed, so normal menu handling such as
            // onOptionsItemSelected still runs.
            return false;
        }

        public abstract void _process(BaseFragmentActivity activity);
    }

    /**
     * Titles the version item "Version: " plus the installed versionName; on either caught error,
     * it logs and leaves the title as inflated.
     */
    private void showAppVersion(MenuItem version) {
        try {
        	BaseApplication ba = getBaseApplication();
            version.setTitle("Version: "+ba.getPackageManager()
            		.getPackageInfo(ba.getPackageName(), 0).versionName);
        } catch (NullPointerException e) {
            Logger.e("Version error", e);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("Version error", e);
		}
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The restart uses getIntent, which is the intent the activity was started with; the
        // incoming intent is not stored.
        reload();
    }

    /**
     * Finishes this instance and starts the same intent again, with FLAG_ACTIVITY_NO_ANIMATION to
     * skip the transition animation.
     */
    @SuppressWarnings("deprecation")
    private void reload() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
           // Results are passed on unchanged to whatever fragment sits in fragment_entry.
           Fragment fragment=getSupportFragmentManager().findFragmentById(R.id.fragment_entry);
           fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onBackPressed() {

        // On the laptop layout with the menu pager and exactly one back stack entry, the pager
        // switches to its first tab before that entry is popped.
        if (isLaptop() && (getSupportFragmentManager().
                findFragmentByTag("menu_pager")!=null)&&(getSupportFragmentManager().getBackStackEntryCount()==1)){
            ((MenuPagerFragment) getSupportFragmentManager().
                    findFragmentByTag("menu_pager")).showTabs(0);
        }
        // The listener runs before super, so it sees the state before the default back handling.
        if (listener!=null){
            listener.onBackPressed();
        }
        // The default handling always follows, whatever the listener did.
        super.onBackPressed();
    }
}
