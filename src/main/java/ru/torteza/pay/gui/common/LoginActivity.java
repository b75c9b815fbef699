/*
 * Sign-in host screen. It shows the PIN login fragment when the application uses PIN
 * authentication and the username login fragment otherwise, placing it without a back stack. Back
 * simply finishes the activity.
 */
package ru.torteza.pay.gui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.util.FragmentUtilsV2;

public class LoginActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment frg = null;
        setTitle(R.string.sign_in);
        if (getBaseApplication().isPinAuth()) {
            frg = new LoginFragment();
        } else {
            LoginUsernameFragment lognFr = new LoginUsernameFragment();
            frg = lognFr;
        }
        addBaseMargin();
        FragmentUtilsV2.replaceEntryFragmentNoStack(this, frg);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
