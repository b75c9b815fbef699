/*
 * Shows a print request's text and lets the user confirm or decline it through a
 * ShowDialogListener. When dummyPrinter is set, the text is read-only and the positive button
 * copies the text to the clipboard instead of notifying the listener. onCreate builds the view and
 * labels the buttons, and show then attaches the click listeners, which need the buttons that
 * super.show creates.
 */
package ru.torteza.pay.gui.common.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;

public class ShowCheckDialog extends AlertDialog {

    public interface ShowDialogListener {

        public void onPositiveClick();

        public void onNegativeClick();

    }

    /**
     * May be null; both listeners check it before calling back, and the dialog still closes.
     */
    private ShowDialogListener listener;
    private BaseFragmentActivity context;

    private String message;
    /**
     * Selects copy mode in both onCreate and show, so the button label and its behaviour always
     * match.
     */
    private boolean dummyPrinter;

    public ShowCheckDialog(BaseFragmentActivity context, String message, boolean dummyPrinter, ShowDialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.message = message;
        this.dummyPrinter = dummyPrinter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View v = inflater.inflate(R.layout.layout_check, null);

        EditText etMessage = (EditText) v.findViewById(R.id.details_message);
        try {
            // A font that fails to load is ignored and the default typeface stays.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            etMessage.setTypeface(tf);
        } catch (Exception ignored) {
        }

        // Only the displayed text is trimmed; copy mode puts the untrimmed message on the
        // clipboard.
        etMessage.setText(message != null ? message.trim() : "");

        setView(v);

        setTitle(context.getString(R.string.printer_request));
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.no), (DialogInterface.OnClickListener) null);
        if (dummyPrinter) {
            etMessage.setFocusable(false);
            setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.copy), (DialogInterface.OnClickListener) null);
        } else
            setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);

        // Title, view and buttons are set before super.onCreate because AlertDialog builds its
        // layout from them there.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void show() {
        super.show();
        Button positiveBtn = getButton(DialogInterface.BUTTON_POSITIVE);
        // Listeners set directly on the buttons replace AlertDialog's automatic dismissal, so each
        // one ends with cancel.
        if (dummyPrinter)
            positiveBtn.setOnClickListener(new PositiveDummyListener(context, this, message));
        else
            positiveBtn.setOnClickListener(new PositiveListener(this, listener));
        Button negativeBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setOnClickListener(new NegativeListener(this, listener));
    }

    private static final class PositiveListener implements View.OnClickListener {

        private ShowCheckDialog dialog;
        private ShowDialogListener listener;

        private PositiveListener(ShowCheckDialog dialog, ShowDialogListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onPositiveClick();
            dialog.cancel();
        }

    }

    private static final class PositiveDummyListener implements View.OnClickListener {

        private ShowCheckDialog dialog;
        /**
         * The activity is held weakly; if it is gone by click time the copy and toast are skipped
         * but the dialog still cancels.
         */
        private WeakReference<BaseFragmentActivity> weakActivity;
        private String message;

        private PositiveDummyListener(BaseFragmentActivity activity, ShowCheckDialog dialog, String message) {
            weakActivity = new WeakReference<>(activity);
            this.dialog = dialog;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            BaseFragmentActivity activity = weakActivity.get();
            if (activity != null) {
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copy mode never calls onPositiveClick; only the negative button reaches the
                // listener.
                ClipData clip = ClipData.newPlainText("label", message);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, R.string.printer_text_copy, Toast.LENGTH_LONG).show();
            }

            dialog.cancel();
        }

    }

    private static final class NegativeListener implements View.OnClickListener {

        private ShowCheckDialog dialog;
        private ShowDialogListener listener;

        private NegativeListener(ShowCheckDialog dialog, ShowDialogListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (listener != null)
                listener.onNegativeClick();
            dialog.cancel();
        }

    }

}
