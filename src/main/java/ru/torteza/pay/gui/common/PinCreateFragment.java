/*
 * Lets the user choose a four-character PIN or skip that step, then stores the choice and restarts
 * the app at EntryActivity. onCreateView binds the two text fields and wires the next and skip
 * buttons. Both click handlers end in goToNextScreen, which hides the keyboard, writes the "pin"
 * and "skip_pin" default preferences and calls startThreads on the base application. It then
 * launches EntryActivity as the root of a fresh task and finishes the host activity.
 */
package ru.torteza.pay.gui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;

public class PinCreateFragment extends BaseFragment {

    /**
     * Set in onCreateView and read later by the keyboard runnable and by PinNextClick.
     */
    private TextView newPin;
    private TextView confirmPin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_pin_create, container, false);

        newPin = (TextView) fragmentView.findViewById(R.id.pin_edit_new);
        // show the keyboard once the field is attached
        newPin.post(new Runnable() {
            @Override
            public void run() {
                // Uses the application's input method service; flag 0 asks for the keyboard
                // without the implicit or forced show flags.
                InputMethodManager imm = (InputMethodManager) getBaseApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(newPin, 0);
            }
        });
        confirmPin = (TextView) fragmentView.findViewById(R.id.pin_edit_confirmation);

        Button next = (Button) fragmentView.findViewById(R.id.pinNextButton);
        next.setOnClickListener(new PinNextClick());

        Button skip = (Button) fragmentView.findViewById(R.id.pinSkipButton);
        skip.setOnClickListener(new PinSkipClick());

        return fragmentView;
    }

    /**
     * Shared last step of both buttons. pinText is the confirmed PIN, or an empty string when
     * skipped is true. apply updates the in-memory preferences at once and writes to disk
     * asynchronously, before the threads start and the entry screen opens.
     */
    private void goToNextScreen(String pinText, boolean skipped) {
        // A window token is needed to hide the keyboard, and only the focused view supplies one
        // here; with nothing focused, this step is skipped.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getBaseFragmentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // save and go main menu
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(getBaseApplication()).edit();
        e.putString("pin", pinText);
        e.putBoolean("skip_pin", skipped);
        e.apply();
        getBaseApplication().startThreads();
        startNewMainActivity(getBaseFragmentActivity(), EntryActivity.class);
        // The host activity is finished right after the launch so it does not remain open.
        getBaseFragmentActivity().finish();
    }

    /**
     * Starts the given activity as the new root of a fresh task.
     */
    static void startNewMainActivity(Activity activity, Class<? extends Activity> targetActivityClass) {
        Intent intent = new Intent(activity, targetActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_CLEAR_TASK works only together with FLAG_ACTIVITY_NEW_TASK; with both set,
        // any activities already in the task are cleared before the target starts, so Back cannot
        // return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    private class PinNextClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Errors from an earlier tap are cleared first, so only the check that fails below
            // shows a message.
            newPin.setError(null);
            confirmPin.setError(null);
            // Any length other than four fails, e.g. "123" or "12345"; the characters themselves
            // are not checked here.
            if (newPin.getText() == null || newPin.getText().toString().isEmpty() || newPin.getText().length() != 4) {
                newPin.requestFocus();
                newPin.setError(getString(R.string.pin_validation));
                return;
            }
            // Exact string comparison, so "1234" against "1235" puts the error on the confirmation
            // field.
            if (!newPin.getText().toString().equals(confirmPin.getText().toString())) {
                confirmPin.requestFocus();
                confirmPin.setError(getString(R.string.preferences_pin_confirm_error));
                return;
            }
            goToNextScreen(confirmPin.getText().toString(), false);
        }
    }

    private class PinSkipClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Skipping stores an empty PIN with skip_pin set to true.
            goToNextScreen("", true);
        }
    }
}
