/*
 * Sign-in screen with a masked phone field and a button. On a tap the number is checked against
 * the application's pattern, and an Auth is built with the prefix, the phone registration type,
 * the hardware id and the locale. AuthTask then runs it. The listener shows a progress dialog when
 * the task starts and closes it on every outcome. Found and registration states open
 * ConfirmFragment with the login and the registration id; other states end in an error dialog.
 */
package ru.torteza.pay.gui.common;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.confirm.ConfirmFragment;
import ru.torteza.pay.gui.common.confirm.IConfirmView;
import ru.torteza.pay.gui.edit.IFormatter;
import ru.torteza.pay.gui.edit.MaskFormatter;
import ru.torteza.pay.gui.edit.MaskedEditText;
import ru.torteza.pay.gui.pay.DigitalFilter;
import ru.torteza.pay.tasks.AuthTask;
import ru.torteza.pay.util.FragmentUtilsV2;
import ru.torteza.pay.util.Utils;

import slat.model.Auth;
import slat.model.AuthState;

/**
 * Sign-in by phone number. The number (with the application's prefix) is sent for
 * authentication; the server answers with an SMS code, which ConfirmFragment takes in place of
 * this screen.
 */
public class LoginFragment extends BaseFragment {

    private MaskedEditText phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        phone = (MaskedEditText) view.findViewById(R.id.login_phone);
        // The same mask and digit filter as the mobile payment form.
        IFormatter.MaskedEditTextParams maskedEditTextParams = new IFormatter.MaskedEditTextParams(10, true);
        phone.setParams(new MaskFormatter(maskedEditTextParams, getBaseApplication().getMaskPhone()),
                new InputFilter[]{new DigitalFilter()}, null);
        view.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        return view;
    }

    private void signIn() {
        // Clears an earlier error so a valid retry shows none.
        phone.setError(null);
        String number = phone.getValue();
        // Checked before anything is sent; on a mismatch the field keeps the focus and an error,
        // and no task starts.
        if (!number.matches(getBaseApplication().getMatches())) {
            phone.requestFocus();
            phone.setError(getString(R.string.prov_mobile_number_error));
            return;
        }
        Auth auth = new Auth();
        // The prefixed login is also given to the listener, so the confirm screen receives exactly
        // the string sent to the server.
        auth.setLogin(getBaseApplication().getPrefix() + number);
        auth.setRegistrationType(Auth.PHONE);
        // The hardware id is sent as a decimal string.
        auth.setHardwareCode(Long.toString(Utils.getHardwareId(getActivity())));
        auth.setLocaleCode(getBaseApplication().getAppLocale().getLanguage());
        // Where the flavor registers new agents, an unknown number is registered on the way.
        new AuthTask(new LocalAuthTaskListener(auth.getLogin()), auth, getBaseApplication().isNeedRegistration()).execute();
    }

    private class LocalAuthTaskListener implements AuthTask.AuthTaskListener {
        private String login;

        private LocalAuthTaskListener(String login) {
            this.login = login;
        }

        @Override
        public void onStart() {
            // Shown here and dismissed by closeDialog in every result and error path.
            getBaseFragmentActivity().getProgressDialog().show();
        }

        @Override
        public void onResult(AuthState state) {
            // A result that arrives after the screen is gone is dropped.
            BaseFragmentActivity activity = closeDialog();
            if (activity == null) {
                return;
            }
            // These three states all lead to code confirmation; REGISTRATION_ERROR and every other
            // code end in an error dialog.
            if (state.getCode() == AuthState.CLIENT_WAS_FOUND || state.getCode() == AuthState.REGISTRATION_REQUEST
                    || state.getCode() == AuthState.REGISTRATION_NOT_CONFIRMED) {
                Bundle args = new Bundle();
                args.putString(IConfirmView.LOGIN, login);
                // 0 means no registration request: the code is then confirmed by the login.
                args.putShort(IConfirmView.ID_REQUEST, state.getRegistrationId() != null ? state.getRegistrationId() : 0);
                // The screen is replaced on the back stack, so Back returns here.
                FragmentUtilsV2.replaceFragmentWithStack(activity, new ConfirmFragment(), FragmentUtilsV2.ID_FRAGMENT_ENTRY, args);
            } else if (state.getCode() == AuthState.REGISTRATION_ERROR) {
                DialogHelper.show(activity, getString(R.string.registration_error));
            } else {
                DialogHelper.show(activity, getString(R.string.auth_error));
            }
        }

        @Override
        public void onError(int result) {
            BaseFragmentActivity activity = closeDialog();
            if (activity != null) {
                // The error code goes to DialogHelper as it is.
                DialogHelper.show(activity, result);
            }
        }

        @Override
        public void onError(Exception ex) {
            BaseFragmentActivity activity = closeDialog();
            if (activity != null) {
                DialogHelper.show(activity, ex);
            }
        }

        /**
         * Returns the host, or null once the screen is gone.
         */
        private BaseFragmentActivity closeDialog() {
            BaseFragmentActivity activity = getBaseFragmentActivity();
            // The isShowing check avoids dismissing a dialog that is already closed.
            if (activity != null && activity.getProgressDialog().isShowing()) {
                activity.getProgressDialog().dismiss();
            }
            return activity;
        }
    }
}
