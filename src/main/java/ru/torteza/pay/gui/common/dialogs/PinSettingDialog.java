/*
 * Dialog for setting or changing the four-character PIN kept in the default shared preferences.
 * Each show clears the three fields and, when no PIN is stored yet, hides the old-PIN field and
 * focuses the new one. OK checks the new PIN and its confirmation, then the old PIN against the
 * stored one, and finally saves the PIN, clears skip_pin and closes with a toast.
 */
package ru.torteza.pay.gui.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ru.torteza.pay.R;

public class PinSettingDialog extends AlertDialog {

    private TextView oldPin, newPin, confirmPin;
    private Context context;
    public PinSettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View layout = LayoutInflater.from(context).inflate(R.layout.activity_pin_setting, null);
        oldPin = (TextView) layout.findViewById(R.id.pin_edit_old);
        newPin = (TextView) layout.findViewById(R.id.pin_edit_new);
        confirmPin = (TextView) layout.findViewById(R.id.pin_edit_confirmation);

        setTitle(context.getString(R.string.preferences_pin_title));
        setView(layout);

        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        // Null listeners here; show() replaces the positive one so that failed checks keep the
        // dialog open.
        setButton(BUTTON_POSITIVE, context.getString(R.string.preferences_pin_ok), (OnClickListener) null);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // Read on each show, so the layout follows whatever PIN is stored at that moment.
        final boolean pinIsEmpty = "".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("pin", ""));
        oldPin.setText("");
        newPin.setText("");
        confirmPin.setText("");

        Button positiveBtn = getButton(BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new PositiveClick());

        oldPin.setVisibility(pinIsEmpty ? View.GONE : View.VISIBLE);
        // Posted so that focus and the keyboard are requested once the dialog's views are
        // attached.
        oldPin.post(new Runnable() {
            @Override
            public void run() {
                (pinIsEmpty ? newPin : oldPin).requestFocus();
                InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(pinIsEmpty ? newPin : oldPin, 0);
            }
        });
    }

    private class PositiveClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Earlier errors are cleared so only the current failure is marked.
            confirmPin.setError(null);
            oldPin.setError(null);

            String pin = PreferenceManager.getDefaultSharedPreferences(context).getString("pin", "");

            // The new PIN must be exactly four characters and match the confirmation; "1234" with
            // "1235" marks the confirmation field.
            if ("".equals(newPin.getText().toString()) || newPin.getText().toString().length() != 4 || !confirmPin.getText().toString().equals(newPin.getText().toString())) {
                confirmPin.setError(context.getString(R.string.preferences_pin_confirm_error));

            } else {
                // With no stored PIN, both sides are the empty string because show cleared the
                // hidden field, so a first PIN passes this check.
                if (!oldPin.getText().toString().equals(pin)) {
                    oldPin.setError(context.getString(R.string.preferences_pin_old_incorrect));

                } else {
                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    edit.putString("pin", confirmPin.getText().toString());
                    // Saving a PIN also turns skip_pin off.
                    edit.putBoolean("skip_pin", false);
                    edit.commit();

                    dismiss();
                    Toast.makeText(context, R.string.preferences_pin_success_changed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
