/*
 * Dialog that edits one stored string, the login or the password, chosen by prefKey. It shows the
 * current value, checks that the new one is at least six characters long and writes it to the
 * default shared preferences under the same key. onCreate picks the texts for the key and builds
 * the view; show() fills the field and wires the OK button.
 */
package ru.torteza.pay.gui.common.dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ru.torteza.pay.R;

public class LoginPasswordChangeDialog extends AlertDialog {

    private static final int MIN_NEW_VALUE_LENGTH = 6;

    private EditText newValue;
    private String prefKey;
    private TextView title;

    private int titleTextId, valueHintId, errorId, dialogTitleId;
    private Context context;

    public LoginPasswordChangeDialog(@NonNull Context context, String prefKey) {

        super(context);

        this.context = context;
        this.prefKey = prefKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_login_pwd_change, null);
        newValue = (EditText) layout.findViewById(R.id.new_value);
        title = (TextView) layout.findViewById(R.id.preferences_title);

        // Only "login" and "password" choose resources; the password case also masks the typed
        // text.
        if ("login".equals(prefKey)) {
            titleTextId = R.string.preferences_login_summary;
            valueHintId = R.string.login_prompt_login;
            dialogTitleId = R.string.login_prompt_login;
            errorId = R.string.login_prompt_login_error;

        } else if ("password".equals(prefKey)) {
            titleTextId = R.string.preferences_password_summary;
            valueHintId = R.string.password;
            dialogTitleId = R.string.password;
            errorId = R.string.login_prompt_password_error;
            newValue.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }

        title.setText(titleTextId);
        newValue.setHint(valueHintId);
        setTitle(context.getString(dialogTitleId));

        // View, title and buttons are set before super.onCreate, which builds the dialog from
        // them.
        setView(layout);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        setButton(BUTTON_POSITIVE, context.getString(R.string.preferences_pin_ok), (OnClickListener) null);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {

        super.show();

        // Refilled on each show, so the field starts from the value stored at that moment.
        newValue.setText(PreferenceManager.getDefaultSharedPreferences(context).getString(prefKey, ""));

        Button positiveBtn = getButton(BUTTON_POSITIVE);
        // Replacing the listener after show stops the default dismiss, so an invalid value leaves
        // the dialog open.
        positiveBtn.setOnClickListener(new PositiveClick());

        // Posted so that focus and the keyboard are requested once the shown dialog's view is
        // attached.
        newValue.post(new Runnable() {
            @Override
            public void run() {
                newValue.requestFocus();
                InputMethodManager keyboard = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(newValue, 0);
            }
        });
    }

    private class PositiveClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Values shorter than MIN_NEW_VALUE_LENGTH are refused: "abc12" is rejected, while
            // "abc123" is saved.
            if (newValue.getText().toString().length() < MIN_NEW_VALUE_LENGTH) {
                newValue.setError(context.getString(errorId));

            } else {
                newValue.setError(null);
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                edit.putString(prefKey, newValue.getText().toString());
                // commit writes synchronously, before the dialog is dismissed.
                edit.commit();

                dismiss();
            }
        }
    }
}
