/*
 * Builds the home screen and wires its buttons to other screens. It picks one of three layouts
 * from the "entry" argument and the application's tabs mode. Every button the chosen layout
 * contains gets a listener that opens its target activity and fragment as a new root. On terminal
 * builds, onResume registers a local receiver for "action_update_menu" and starts menu loading,
 * and onPause unregisters it; the receiver then rebuilds up to three menu buttons and the account
 * and balance text. The balance-limit indicator is refreshed from the injected PointParams on
 * resume and before each navigation. The avatar image comes from a gallery pick, and its file path
 * is stored in default preferences.
 */
package ru.torteza.pay.gui.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.PointParams;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.balance.BalanceActivity;
import ru.torteza.pay.gui.balance.BalanceFragment;
import ru.torteza.pay.gui.common.preferences.Preferences;
import ru.torteza.pay.gui.common.preferences.PreferencesFragment;
import ru.torteza.pay.gui.encashment.EncashmentActivity;
import ru.torteza.pay.gui.encashment.EncashmentFragment;
import ru.torteza.pay.gui.menu.MenuActivity;
import ru.torteza.pay.gui.menu.RootMenuFragment;
import ru.torteza.pay.gui.mon.collections.CollectionListMainActivity;
import ru.torteza.pay.gui.mon.collections.CollectionListMainFragment;
import ru.torteza.pay.gui.mon.monitoring.MonitoringActivity;
import ru.torteza.pay.gui.mon.monitoring.MonitoringFragment;
import ru.torteza.pay.gui.mon.reports.listmenu.ReportsMonListActivity;
import ru.torteza.pay.gui.mon.reports.listmenu.ReportsMonListFragment;
import ru.torteza.pay.gui.payments.PaymentFragment;
import ru.torteza.pay.gui.payments.PaymentsActivity;
import ru.torteza.pay.gui.replenishment.SubagentsActivity;
import ru.torteza.pay.gui.replenishment.SubagentsFragment;
import ru.torteza.pay.gui.reports.ReportsActivity;
import ru.torteza.pay.gui.reports.ReportsFragment;
import ru.torteza.pay.util.FragmentUtilsV2;
import ru.torteza.pay.util.ImgeUtil;
import ru.torteza.pay.util.Utils;

import slat.model.Dealer;
import slat.model.Menu;
import slat.model.MenuKey;

public class EntryFragment extends BaseFragment {

    private Button buttonOne;
    private Button buttonTwo;
    private Button buttonThree;
    private Button buttonQueue;
    private Button buttonReports;
    private Button buttonBalance;
    private Button buttonCash;
    private Button buttonEncashment;
    private Button buttonSettings;
    private Button buttonMonitoring;
    private View rootView;
    private EntryController entryController;
    private View fragmentView;
    private BaseFragmentActivity baseFragmentActivity;
    private TextView balanceText;
    private TextView accountText;
    private TextView accountTitle;
    private ImageView avatar;

    /**
     * Handles the "action_update_menu" broadcast. It clears the controller's fragment using the
     * "is_need_clear" extra, which defaults to false, rebuilds the menu buttons, and calls
     * changePoint on the host. The host must therefore be an EntryActivity, or the cast fails.
     * Account and balance text are refreshed only in tabs mode when the dealer and its properties
     * exist.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNeedClear = intent.getBooleanExtra("is_need_clear", false);
            entryController.clearFragment(getBaseFragmentActivity(), isNeedClear);
            updateButtons();
            ((EntryActivity) getActivity()).changePoint();

            Dealer dealer = getApplication().getReferences().getDealer();
            if(getBaseApplication().withTabs() && dealer != null && dealer.getProperties() != null) {
                // The account title and number are shown together or hidden together, depending on
                // whether the dealer has an "account_num" property.
                if (dealer.getProperties().get("account_num") != null){
                    accountText.setText((CharSequence)dealer.getProperties().get("account_num"));
                    accountTitle.setVisibility(View.VISIBLE);
                    accountText.setVisibility(View.VISIBLE);
                } else {
                    accountTitle.setVisibility(View.GONE);
                    accountText.setVisibility(View.GONE);
                }

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                // "can_use" is kept as a string and shown divided by 100, so "12345" displays as
                // 123.45. A missing key gives 0, and a non-numeric value makes parseLong throw
                // NumberFormatException.
                Long balance = Long.parseLong(sp.getString("can_use", "0"));
                balanceText.setText(MessageFormat.format(getString(R.string.number_currency_sum_format), (double) balance / 100));
            }
        }
    };

    /**
     * Set by EntryFragment_MembersInjector during onCreate; onResume and every ButtonClickListener
     * read it, so injection must happen first.
     */
    @Inject
    PointParams pointParams;

    @Override
    public void onResume() {
        super.onResume();
        // The indicator lives in the activity's layout, not in this fragment's view. If both flags
        // are true, the notify check wins and the bullet is yellow; with neither flag set, the
        // image is hidden but keeps its space.
        BaseFragmentActivity frAc = (BaseFragmentActivity) getActivity();
        ImageView balanceLimitImage = (ImageView) frAc.findViewById(R.id.balance_limit_image);
        if (balanceLimitImage != null) {
            if (pointParams.isLimitNotify()) {
                balanceLimitImage.setVisibility(View.VISIBLE);
                balanceLimitImage.setImageDrawable(getResources().getDrawable(R.drawable.bullet_yellow));
            } else if (pointParams.isLimitExceed()) {
                balanceLimitImage.setVisibility(View.VISIBLE);
                balanceLimitImage.setImageDrawable(getResources().getDrawable(R.drawable.bullet_red));
            } else {
                balanceLimitImage.setVisibility(View.INVISIBLE);
            }
        }
        // Registration happens only on terminal builds, under the same condition that onPause uses
        // to unregister, so the two stay paired.
        if (getBaseApplication().isTerminal()){
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                    broadcastReceiver, new IntentFilter("action_update_menu"));
            // Menu loading starts on every resume, so returning to this screen reloads the menu
            // and can trigger the receiver registered just above.
            entryController.loadMenu(getApplication(), this);}
    }

    @Override
    public void showProgress(boolean show) {
        // Showing hides the root content behind the progress dialog. If the layout has no
        // root_view, the dialog is neither shown nor dismissed.
        if (show) {
            if (rootView != null) {
                getProgressDialog().show();
                rootView.setVisibility(View.GONE);
            }
        } else {
            if (getProgressDialog().isShowing()) {
                if (rootView != null) {
                    getProgressDialog().dismiss();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getBaseApplication().isTerminal())
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onResume reads pointParams. Each fragment instance gets its
        // own EntryController.
        BaseApplication.getComponentManager().inject(this);
        entryController = new EntryController();
    }

    /**
     * Buttons two and three are hidden first, then menu keys fill the buttons in order, up to
     * three. For example, two keys show buttons one and two, and three stays hidden. Keys after
     * the third are ignored. In tabs mode with no keys, button one becomes the standard payments
     * button. Without tabs, only the hiding happens. Nothing happens unless all three buttons
     * exist in the layout.
     */
    private void updateButtons() {
        if (buttonOne != null && buttonTwo != null && buttonThree != null) {
            buttonTwo.setVisibility(View.GONE);
            buttonThree.setVisibility(View.GONE);

            Menu menu = getApplication().getReferences().getMenu();
            final List<MenuKey> menuKeys = menu != null ? menu.getMenuKeys() : null;

            if (getBaseApplication().withTabs() && menuKeys != null && !menuKeys.isEmpty()) {
                // The loop index doubles as the menu index passed to openMenu, so button order
                // matches menu key order.
                for (int i = 0; i < menuKeys.size(); i++) {
                    switch (i) {
                        case 0:
                            initButton(buttonOne, menuKeys.get(i), 0);
                            break;
                        case 1:
                            initButton(buttonTwo, menuKeys.get(i), 1);
                            break;
                        case 2:
                            initButton(buttonThree, menuKeys.get(i), 2);
                            break;
                        default:
                            break;
                    }
                }
            } else if (getBaseApplication().withTabs()) {
               initStandardButton(buttonOne, R.drawable.sla_entry_payment_add,
                       R.string.entry_payments, MenuActivity.class, new RootMenuFragment());
            }
        }
    }

    /**
     * The icon is placed on the left at its intrinsic size. The fragment instance is created once
     * by the caller and reused on every tap.
     */
    private void initStandardButton(Button button, int iconId, int nameId, Class cls, Fragment fragment) {
        button.setCompoundDrawablesWithIntrinsicBounds(createIconDrawable(iconId), null, null, null);
        button.setText(getString(nameId));
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new ButtonClickListener(cls, fragment));
    }

    private Drawable createIconDrawable(int drawableId) {
        Drawable dr;
        // From Lollipop on, the drawable is resolved against the current theme; older versions use
        // the theme-less overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dr = getResources().getDrawable(drawableId, getContext().getTheme());
        } else {
            dr = getResources().getDrawable(drawableId);
        }
        return dr;
    }

    /**
     * setCompoundDrawables draws the icon with whatever bounds it already has, so the drawable
     * from getIcon needs its bounds set to appear. Taps pass num, the key's position, to openMenu.
     */
    private void initButton(Button button, MenuKey menuKey, final int num) {
        button.setText(menuKey.getName());
        button.setCompoundDrawables(entryController.getIcon(getBaseFragmentActivity(), menuKey.getLogo()), null, null, null);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entryController.openMenu(pointParams, getBaseFragmentActivity(), num);
            }
        });
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default is the monitoring layout, used when there are no arguments or "entry" is
        // false. When "entry" is true, the tabs mode chooses between the mk layout and the
        // standard layout.
        int layoutResId = R.layout.fragment_entry_mon;
        Bundle b = getArguments();
        if (b != null) {
            if (b.getBoolean("entry")) {
                if (getBaseApplication().withTabs()) {
                    layoutResId = R.layout.fragment_entry_mk;
                } else {
                    layoutResId = R.layout.fragment_entry_standard;
                }
            } else if (!b.getBoolean("entry")) {
                layoutResId = R.layout.fragment_entry_mon;
            }
        }

        fragmentView = inflater.inflate(layoutResId, container, false);

        // The host must be a BaseFragmentActivity. It is kept for later lookups, intents and
        // preference access.
        baseFragmentActivity = (BaseFragmentActivity) getActivity();
        baseFragmentActivity.getActivityActionBar().setIcon(R.drawable.bullet_yellow);
        rootView = fragmentView.findViewById(R.id.root_view);
        // findViewById returns null for views missing from the chosen layout, which is why every
        // listener below is guarded by a null check.
        Button paymentButton = (Button) fragmentView.findViewById(R.id.entry_payment);
        Button replenishmentButton = (Button) fragmentView.findViewById(R.id.entry_replenishment);
        buttonOne = (Button) fragmentView.findViewById(R.id.entry_one);
        buttonTwo = (Button) fragmentView.findViewById(R.id.entry_two);
        buttonThree = (Button) fragmentView.findViewById(R.id.entry_three);
        buttonQueue = (Button) fragmentView.findViewById(R.id.entry_queue);
        buttonReports = (Button) fragmentView.findViewById(R.id.entry_reports);
        buttonBalance = (Button) fragmentView.findViewById(R.id.entry_balance);
        buttonEncashment = (Button) fragmentView.findViewById(R.id.entry_encashment);
        buttonSettings = (Button) fragmentView.findViewById(R.id.entry_settings);
        buttonCash = (Button) fragmentView.findViewById(R.id.cash_collect);
        buttonMonitoring = (Button) fragmentView.findViewById(R.id.entry_monitoring);

        balanceText = (TextView) fragmentView.findViewById(R.id.balance_text);
        accountTitle = (TextView) fragmentView.findViewById(R.id.account_title);
        accountText = (TextView) fragmentView.findViewById(R.id.account_text);
        avatar = (ImageView) fragmentView.findViewById(R.id.avatarImage);

        // Balance, payment, queue and settings listeners hold one fragment created here and reused
        // on every tap. The other buttons create a fresh fragment inside each onClick.
        if (buttonBalance != null) {
            buttonBalance.setOnClickListener(new ButtonClickListener(BalanceActivity.class, new BalanceFragment()));
        }
        if (buttonCash != null) {
            buttonCash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ButtonClickListener(CollectionListMainActivity.class, new CollectionListMainFragment()).onClick(v);
                }
            });
        }
        if (buttonEncashment != null) {
            buttonEncashment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ButtonClickListener(EncashmentActivity.class, new EncashmentFragment()).onClick(v);
                }
            });
        }
        if (buttonMonitoring != null) {
            buttonMonitoring.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ButtonClickListener(MonitoringActivity.class, new MonitoringFragment()).onClick(v);
                }
            });
        }
        if (paymentButton != null) {
            paymentButton.setOnClickListener(new ButtonClickListener(MenuActivity.class, new RootMenuFragment()));
        }
        if (replenishmentButton != null) {
            replenishmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ButtonClickListener(SubagentsActivity.class, new SubagentsFragment()).onClick(v);
                }
            });
        }
        if (buttonQueue != null) {
            buttonQueue.setOnClickListener(new ButtonClickListener(PaymentsActivity.class, new PaymentFragment()));
        }
        if (buttonReports != null) {
            // The two entry layouts open the general reports screen, while the monitoring layout
            // opens the monitoring reports list.
            if (layoutResId == R.layout.fragment_entry_mk || layoutResId == R.layout.fragment_entry_standard) {
                buttonReports.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ButtonClickListener(ReportsActivity.class, new ReportsFragment()).onClick(v);
                    }
                });
            } else {
                buttonReports.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ButtonClickListener(ReportsMonListActivity.class, new ReportsMonListFragment()).onClick(v);
                    }
                });
            }
        }
        if (buttonSettings != null) {
            buttonSettings.setOnClickListener(new ButtonClickListener(Preferences.class, new PreferencesFragment()));
        }

        showAppVersion();

        // Only layouts with an avatar image get the avatar handling and start the background
        // balance updater with the three text views.
        if (avatar != null){
            avatar.setOnClickListener(new AvatarClickListener());
            new Thread(new BalanceGuiUpdater(balanceText, accountTitle, accountText, getBaseFragmentActivity())).start();
            displAvatar();
        }

        return fragmentView;
    }

    /**
     * These three methods start their activities directly, without the locale, font and limit
     * handling that ButtonClickListener applies.
     */
    public void openMonitoring(View view) {
        startActivity(new Intent(baseFragmentActivity.getApplicationContext(), MonitoringActivity.class));
    }

    public void openCashCollect(View view) {
        startActivity(new Intent(baseFragmentActivity, CollectionListMainActivity.class));
    }

    public void openMonReports(View view) {
        startActivity(new Intent(baseFragmentActivity, ReportsMonListActivity.class));
    }

    /**
     * The version label is filled and then set to GONE. The NullPointerException catch covers
     * layouts without a version view.
     */
    private void showAppVersion() {
        try {
            TextView version = (TextView) fragmentView.findViewById(R.id.version);
            BaseApplication ba = baseFragmentActivity.getBaseApplication();
            version.setText("Version: " + ba.getPackageManager().getPackageInfo(ba.getPackageName(), 0).versionName);
            version.setVisibility(View.GONE);
        } catch (NullPointerException | PackageManager.NameNotFoundException e) {
            Logger.e("Version error", e);
        }
    }

    /**
     * Request code for the gallery pick; onActivityResult matches on it.
     */
    private static final int SELECT_PHOTO = 555;

    /**
     * The stored path is decoded into a bitmap and masked into a circle. If the file is missing or
     * no path is stored, the default avatar is used instead. The stream is closed in the finally
     * block on both the success and failure paths.
     */
    private void displAvatar() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String avaName = sp.getString("avatar", null);
        if (avaName != null){
            FileInputStream is = null;
            try {
                Logger.i("Try to open avatar:"+avaName);
                is = new FileInputStream(new File(avaName));
                BufferedInputStream bis = new BufferedInputStream(is);
                avatar.setImageBitmap(ImgeUtil.getCircleMaskedBitmapUsingClip(BitmapFactory.decodeStream(bis)));
            } catch (FileNotFoundException fnfe){
                Logger.e("Error on open icon: "+avaName+"\n"+fnfe.getMessage());
                loadDefaultAvatar();
            } finally {
                if (is != null){
                    try {
                        is.close();
                    } catch (IOException ex) {
                        Logger.e("Error on close InputStream for icon: "+avaName, ex);
                    }
                }
            }
        } else {
            Logger.i("Avatar is not set, use default image");
            loadDefaultAvatar();
        }
    }

    /**
     * The resource is set first so that getDrawable returns it. It must be a BitmapDrawable for
     * the cast, and its bitmap is then replaced by the circle-masked copy.
     */
    private void loadDefaultAvatar(){
        avatar.setImageResource(R.drawable.no_avatar);
        avatar.setImageBitmap(ImgeUtil.getCircleMaskedBitmapUsingClip(((BitmapDrawable)avatar.getDrawable()).getBitmap()));
    }
    /**
     * Request code for the storage permission; onRequestPermissionsResult checks for it.
     */
    private static final int READ_STORAGE_REQUEST = 1;

    private class AvatarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Picking an image needs read access to external storage. Without it, access is
            // requested and the picker opens only after the permission is granted.
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                // Нет разрешения на чтение внешних накопителей, запрашиваем его
                ActivityCompat.requestPermissions(getActivity(),
                        new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        READ_STORAGE_REQUEST);
            } else {
                // Уже есть нужное разрешение
                startPickContent();
            }
        }
    }

    private void startPickContent(){
        // Because the picker is started from the fragment, its result comes back to this
        // fragment's onActivityResult with SELECT_PHOTO.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Only the storage request is handled. A denial or an empty result array leaves the avatar
        // unchanged.
        if (READ_STORAGE_REQUEST == requestCode){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startPickContent();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked URI is turned into a file path and saved with commit, which
                    // writes synchronously. That way displAvatar, called next, reads the new
                    // value.
                    Uri selectedImage = imageReturnedIntent.getData();
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(baseFragmentActivity);
                    SharedPreferences.Editor edt = sp.edit();
                    edt.putString("avatar", getPath(selectedImage));
                    edt.commit();

                    displAvatar();
                }
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the value from the first row of
     * the result.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = baseFragmentActivity.managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Before opening a new root screen, this listener applies the app locale and the font-scale
     * preference and refreshes the limit indicator. The payments menu is blocked while the balance
     * limit is exceeded.
     */
    private class ButtonClickListener implements View.OnClickListener {
        private Fragment fragment;
        private Class<? extends FragmentActivity> cls;

        public ButtonClickListener(Class<? extends FragmentActivity> cls, Fragment fragment) {
            this.fragment = fragment;
            this.cls = cls;
        }

        @Override
        public void onClick(View view) {
            BaseApplication ba = (BaseApplication) getActivity().getApplication();
            Locale locale = ba.getCurrentLocale();
            Logger.i("Set locale: " + locale);
            // The JVM default locale is set from getAppLocale, while the resources configuration
            // below uses getCurrentLocale.
            Locale.setDefault(ba.getAppLocale());
            Configuration conf = new Configuration();
            float size;
            try {
                SharedPreferences sp = android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(getActivity());
                // font_size is a float scale stored as a string. For example, "1.3" makes text 30%
                // larger, and any unparsable value falls back to 1.0.
                String fontS = sp.getString("font_size", "1.0");
                size = Float.parseFloat(fontS);
                conf.fontScale = size;
            } catch (NumberFormatException nfe) {
                conf.fontScale = 1.0f;
            }
            conf.locale = locale;
            // Locale and font scale are applied to the resources before the next screen opens, so
            // it is built with these settings.
            getResources().updateConfiguration(conf, null);
            Utils.hideInputMethod(getActivity(), 0);
            ImageView balanceLimitImage = (ImageView) baseFragmentActivity.findViewById(R.id.balance_limit_image);
            // Without the indicator view, navigation goes ahead with no limit check at all.
            if (balanceLimitImage != null) {
                if (pointParams.isLimitNotify()) {
                    balanceLimitImage.setVisibility(View.VISIBLE);
                    balanceLimitImage.setImageDrawable(getResources().getDrawable(R.drawable.bullet_yellow));
                } else if (pointParams.isLimitExceed()) {
                    balanceLimitImage.setVisibility(View.VISIBLE);
                    balanceLimitImage.setImageDrawable(getResources().getDrawable(R.drawable.bullet_red));
                } else {
                    balanceLimitImage.setVisibility(View.INVISIBLE);
                }
                // For the payments menu only: if the limit is exceeded, a lock dialog is shown and
                // the screen stays put. If only the notify flag is set, a warning is shown and the
                // menu still opens. For example, with exceed true, the bullet turns red and the
                // menu stays closed.
                if (MenuActivity.class == cls) {
                    if (pointParams.isLimitExceed()) {
                        DialogHelper.show(baseFragmentActivity, getString(R.string.entry_balance_lock));
                    } else {
                        if (pointParams.isLimitNotify()) {
                            DialogHelper.log(baseFragmentActivity, getString(R.string.entry_balance_warning));
                        }
                        FragmentUtilsV2.openNewRootView(getBaseFragmentActivity(), this.cls, fragment);
                    }
                } else {
                    FragmentUtilsV2.openNewRootView(getBaseFragmentActivity(), this.cls, fragment);
                }
            } else {
                FragmentUtilsV2.openNewRootView(getBaseFragmentActivity(), this.cls, fragment);
            }
        }
    }
}
