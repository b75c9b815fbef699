/*
 * Routes start-up to the first screen. With an invalid license it shows ErrorLicenseFragment. With
 * a valid license but no login or password, it shows InputFragment when registration is needed,
 * otherwise it restarts the task on LoginActivity. With credentials but no PIN where one is
 * required it opens PinCreateActivity; otherwise it starts the application threads and restarts
 * the task on EntryActivity.
 */
package ru.torteza.pay.gui.common.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ru.torteza.pay.R;
import ru.torteza.pay.app.AppAuthManager;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.common.LoginActivity;
import ru.torteza.pay.gui.common.PinCreateActivity;
import ru.torteza.pay.gui.license.ErrorLicenseFragment;
import ru.torteza.pay.srv.AuthManager;
import ru.torteza.pay.util.FragmentUtilsV2;

public class InputActivity extends BaseFragmentActivity {
    private String pinCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getBaseApplication().isLicenseCorrect()) {
            AuthManager authManager = new AppAuthManager(PreferenceManager.getDefaultSharedPreferences(this));
            if (TextUtils.isEmpty(authManager.getLogin()) ||
                    TextUtils.isEmpty(authManager.getPassword())) {

                if (getBaseApplication().isNeedRegistration()) {

                    // registration_pin stays null until one is stored; InputFragment uses it to
                    // choose between starting registration and checking its state.
                    pinCode = PreferenceManager.getDefaultSharedPreferences(this).getString("registration_pin", null);

                    Bundle arg = new Bundle();
                    arg.putString("pinCode", pinCode);
                    // The button label follows the same choice: reg_check_state when a PIN exists,
                    // reg_registration otherwise.
                    arg.putInt("buttonText", pinCode != null ? R.string.reg_check_state : R.string.reg_registration);
                    FragmentUtilsV2.replaceEntryFragmentNoStack(this, new InputFragment(), arg);
                } else {
                    // Если признака регистрации нет, то логинимся
                    startNewMainActivity(InputActivity.this, LoginActivity.class);
                }

            } else if (TextUtils.isEmpty(authManager.getPin()) && getBaseApplication().isRequiredPin()) {
                // Если пин не был установлен, то установим
                Intent intent = new Intent(getApplicationContext(), PinCreateActivity.class);
                // Started without clearing flags, so InputActivity remains beneath
                // PinCreateActivity in the task.
                startActivity(intent);
            } else {
                getBaseApplication().startThreads();
                startNewMainActivity(InputActivity.this, EntryActivity.class);
            }
        } else {
            FragmentUtilsV2.replaceEntryFragmentNoStack(this, new ErrorLicenseFragment());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * NEW_TASK combined with CLEAR_TASK removes every activity already in the task, so the new
     * screen becomes the only one and back does not return here.
     */
    static void startNewMainActivity(Activity currentActivity, Class<? extends Activity> newTopActivityClass) {
        Intent intent = new Intent(currentActivity, newTopActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        currentActivity.startActivity(intent);
    }

}
