package ru.torteza.pay.gui.common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;

/**
 * Lock screen opened by BaseApplication.checkPin: the activity below is shown again only when the
 * PIN passed under "pin" is entered.
 */
public class PinActivity extends BaseFragmentActivity {

    private EditText pinEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.preferences_pin_title);
        getLayoutInflater().inflate(R.layout.activity_pin, (ViewGroup) findViewById(R.id.fragment_entry), true);
        addBaseMargin();
        pinEdit = (EditText) findViewById(R.id.pin_edit);
        findViewById(R.id.pin_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pinEdit.getText().toString().equals(getIntent().getStringExtra("pin"))) {
                    finish();
                } else {
                    pinEdit.setText("");
                    pinEdit.setError(getString(R.string.preferences_pin_old_incorrect));
                }
            }
        });
    }

    /**
     * This screen is the PIN check itself.
     */
    @Override
    protected boolean checkPin() {
        return false;
    }

    /**
     * Back leaves the application instead of uncovering the locked screen.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
