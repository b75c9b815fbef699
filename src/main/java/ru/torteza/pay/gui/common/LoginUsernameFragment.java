/*
 * Signs a user in from a login field and a password field. After both pass a six-character
 * minimum, the values are written to the default shared preferences under "login" and "password",
 * and then a PingTask is run. The task reports back through an inner listener bound to this
 * fragment. On start, the listener shows the host activity's progress dialog. When the task
 * reports Integer 0, the listener moves on to PIN creation or the entry screen; any other result
 * drops the stored password and shows an error. The preferences must be written before the task
 * runs.
 */
package ru.torteza.pay.gui.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.tasks.PingTask;

/**
 * Sign-in by login and password. Both are stored, then checked with a ping to the server, which
 * sends the stored credentials; a refused ping removes them again.
 */
public class LoginUsernameFragment extends BaseFragment {

    /**
     * The same minimum as in LoginPasswordChangeDialog.
     */
    private static final int MIN_LENGTH = 6;

    private EditText login;
    private EditText password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_username, container, false);
        login = (EditText) view.findViewById(R.id.login_edit);
        password = (EditText) view.findViewById(R.id.password_edit);
        // The last saved login fills the field, so a returning user only types the password; with
        // nothing saved the field starts empty.
        login.setText(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("login", ""));
        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        return view;
    }

    private void signIn() {
        // Earlier error marks are cleared first, so only the current failure stays marked.
        login.setError(null);
        password.setError(null);
        // The login is checked before the password, so at most one field gets an error per click.
        // For example, a five-character login stops here and the password is not looked at.
        if (login.getText().length() < MIN_LENGTH) {
            login.requestFocus();
            login.setError(getString(R.string.login_prompt_login_error));
            return;
        }
        if (password.getText().length() < MIN_LENGTH) {
            password.requestFocus();
            password.setError(getString(R.string.login_prompt_password_error));
            return;
        }
        // commit() writes synchronously, so the new values are already in the preferences when the
        // task starts on the next line.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putString("login", login.getText().toString())
                .putString("password", password.getText().toString())
                .commit();
        // A new task and listener are made per click, and the listener is bound to this fragment
        // instance.
        new PingTask(new LocalPingTaskListener()).execute();
    }

    private class LocalPingTaskListener implements PingTask.PingTaskListener {

        /**
         * The application context is taken when the listener is created, while the fragment is
         * still attached. Preferences can then still be edited in onResult after the activity is
         * gone.
         */
        private final Context context = getActivity().getApplicationContext();

        @Override
        public void onStart() {
            getBaseFragmentActivity().getProgressDialog().show();
        }

        @Override
        public void onResult(Object result) {
            BaseFragmentActivity activity = getBaseFragmentActivity();
            // Nothing is shown once the screen is gone.
            if (activity == null) {
                // equals is true only for an Integer equal to 0. A null result, an exception or
                // any other code all count as a refusal here, as they do further down.
                if (!Integer.valueOf(0).equals(result)) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit().remove("password").commit();
                }
                return;
            }
            // The dialog is dismissed only when it is showing.
            if (activity.getProgressDialog().isShowing()) {
                activity.getProgressDialog().dismiss();
            }
            if (Integer.valueOf(0).equals(result)) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                // As InputActivity: a PIN is created first when one is required and none is stored.
                if (sp.getString("pin", "").isEmpty() && getBaseApplication().isRequiredPin()) {
                    PinCreateFragment.startNewMainActivity(activity, PinCreateActivity.class);
                } else {
                    getBaseApplication().startThreads();
                    PinCreateFragment.startNewMainActivity(activity, EntryActivity.class);
                }
                // Finishing this activity keeps Back from returning to the sign-in screen after a
                // successful login.
                activity.finish();
            } else {
                // Only the password is removed, so the login stays prefilled next time while the
                // password must be typed again.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("password").commit();
                // Any result that is not an Exception is passed on as an Integer error code.
                if (result instanceof Exception) {
                    DialogHelper.show(activity, (Exception) result);
                } else {
                    DialogHelper.show(activity, (Integer) result);
                }
            }
        }
    }
}
