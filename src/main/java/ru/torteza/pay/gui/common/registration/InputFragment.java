/*
 * Screen shown when no credentials are stored and registration is needed, offering login or
 * registration. onCreateView reads the pinCode and button label passed by the hosting activity.
 * The login button opens LoginActivity; the registration button runs SystemParamsTask when there
 * is no PIN, or RegistrationStateTask for the stored PIN. LocalStateTaskListener shows the
 * progress dialog when that task starts and dismisses it on any outcome. It then shows the
 * registration state or the error through DialogHelper.
 */
package ru.torteza.pay.gui.common.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.ref.WeakReference;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.LoginActivity;
import ru.torteza.pay.tasks.SystemParamsTask;

import slat.model.RegistrationState;

public class InputFragment extends BaseFragment {

    private View fragmentView;
    private String pinCode;

    public InputFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.input_fragment, container, false);
        Button loginButton = (Button) fragmentView.findViewById(R.id.loginButton);

        Button registrationButton = (Button) fragmentView.findViewById(R.id.registrationButton);

        // Arguments are dereferenced without a check, so the fragment needs a bundle with pinCode
        // (possibly null) and buttonText, a string resource id, as InputActivity supplies.
        Bundle arg = getArguments();
        pinCode = arg.getString("pinCode");
        registrationButton.setText(arg.getInt("buttonText"));

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
        });

        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the pinCode captured at view creation: null starts registration through
                // SystemParamsTask, a stored PIN queries the registration state for it.
                if (pinCode == null) {
                    SystemParamsTask systemParamsTask = new SystemParamsTask((BaseFragmentActivity) getActivity(),
                                    new SystemParamsListener((BaseFragmentActivity) getActivity()));
                    systemParamsTask.execute();
                } else {
                    RegistrationStateTask task
                            = new RegistrationStateTask(pinCode, new LocalStateTaskListener((BaseFragmentActivity) getActivity(), pinCode));
                    task.execute();
                }
            }
        });


        return fragmentView;
    }

    /**
     * Static with a weak activity reference so a running task does not keep the activity alive;
     * each callback does nothing once the activity is gone.
     */
    private static final class LocalStateTaskListener implements RegistrationStateTask.StateTaskListener {
        private WeakReference<BaseFragmentActivity> weakActivity;

        private String pinCode;

        private LocalStateTaskListener(BaseFragmentActivity weakActivity, String pinCode) {
            this.weakActivity = new WeakReference<>(weakActivity);
            this.pinCode = pinCode;
        }


        @Override
        public void onStart() {
            BaseFragmentActivity parent = weakActivity.get();
            if (parent != null) {
                parent.getProgressDialog().show();
            }
        }

        @Override
        public void onResult(RegistrationState state) {
            BaseFragmentActivity parent = weakActivity.get();
            if (parent != null) {

                int status = state.getState();

                // Each outcome closes the dialog opened in onStart, checking isShowing first in
                // case it was already closed.
                if (parent.getProgressDialog().isShowing()) {
                    parent.getProgressDialog().dismiss();
                }
                // The numeric state and the PIN are passed on unchanged; DialogHelper.showRegState
                // decides what to show.
                DialogHelper.showRegState(parent, pinCode, status);
            }
        }

        @Override
        public void onError(Exception ex) {
            BaseFragmentActivity parent = weakActivity.get();
            if (parent != null) {
                if (parent.getProgressDialog().isShowing()) {
                    parent.getProgressDialog().dismiss();
                }
                DialogHelper.show(parent, ex);
            }
        }

        /**
         * Same handling as the exception case, for an error reported as a code.
         */
        @Override
        public void onError(int errorCode) {
            BaseFragmentActivity parent = weakActivity.get();
            if (parent != null) {
                if (parent.getProgressDialog().isShowing()) {
                    parent.getProgressDialog().dismiss();
                }
                DialogHelper.show(parent, errorCode);
            }
        }
    }

}
