/*
 * Shows a result message in a scrollable text view with an OK button and a report button, and
 * reports the choice through an ExceptionDialogListener. onCreate builds the view and button
 * labels before super.onCreate, and show replaces the button handlers once the buttons exist.
 */
package ru.torteza.pay.gui.common.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;

public class ShowExceptionDialog extends AlertDialog {

    public interface ExceptionDialogListener {

        public void onPositiveClick();

        public void onNegativeClick();

    }

    private ExceptionDialogListener listener;
    private BaseFragmentActivity context;

    /**
     * Passed to setText as is; a long message scrolls inside the view because of the movement
     * method set in onCreate.
     */
    private String message;

    public ShowExceptionDialog(BaseFragmentActivity context, String message, ExceptionDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = inflater.inflate(R.layout.details_layout, null);

        TextView tvMessage = (TextView) v.findViewById(R.id.details_message);
        tvMessage.setText(message);
        tvMessage.setMovementMethod(new ScrollingMovementMethod());

        setTitle(context.getString(R.string.result_text));
        setView(v);

        // The negative slot holds the report action; it reaches the listener as onNegativeClick.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.task_dialog_report), (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);

        super.onCreate(savedInstanceState);

    }

    @Override
    public void show() {
        // The handlers are attached after super.show because the buttons exist only then, and they
        // override the automatic dismissal, so each calls cancel.
        super.show();
        Button positiveBtn = getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still closes.
                if (listener != null)
                    listener.onPositiveClick();
                cancel();
            }
        });
        Button negativeBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onNegativeClick();
                cancel();
            }
        });
    }
}
