/*
 * Shows the details of one PayItem in an AlertDialog and offers block and unblock buttons whose
 * availability depends on the payment's server state and substate. All field text is built in
 * onCreate through setText, which fills resource patterns with MessageFormat; amounts arrive in
 * hundredths and are divided by 100. A confirmed block or unblock is reported as the action and
 * payment id to the LockUnlockListener given to the constructor. The dialog then cancels itself.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.db.MessageExtractor;
import ru.torteza.pay.db.PayItem;

import slat.model.CashBackCard;

public class PaymentSearchInfoDialog extends AlertDialog  {

    /**
     * The activity is used for inflating and for strings and resources; the confirmation dialog
     * uses getContext() instead.
     */
    private Activity context;
    private Button blockButton;
    private Button unblockButton;
    private PayItem payItem;
    private LockUnlockListener lockUnlockListener;


    public PaymentSearchInfoDialog(Activity activity, PayItem payItem, LockUnlockListener lockUnlockListener) {
        super(activity);
        this.context = activity;
        this.payItem = payItem;
        this.lockUnlockListener = lockUnlockListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Without a payment nothing is inflated and the dialog cancels, but super.onCreate still
        // runs at the end.
        if (payItem != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.layout_search_payment_view, null);

            // View and title are set before super.onCreate at the end, which is where AlertDialog
            // builds its content from them.
            setView(layout);
            setTitle(payItem.getServiceName());
            blockButton = (Button) layout.findViewById(R.id.block);
            // Each button gets its own confirmation texts and action; both hold this dialog so
            // that confirming cancels it.
            blockButton.setOnClickListener(new LockUnlockClickListener(
                    R.string.attention,
                    R.string.payments_block_message,
                    R.string.payment_block, LockUnlockType.LOCK, this));
            unblockButton = (Button) layout.findViewById(R.id.unblock);
            unblockButton.setOnClickListener(new LockUnlockClickListener(
                    R.string.attention,
                    R.string.payments_unblock_message,
                    R.string.payment_unblock,
                    LockUnlockType.UNLOCK, this));

            // Both buttons are disabled outside server state 10. In state 10, block is enabled,
            // and unblock is enabled only for substates 0 to 3 and 8 to 10. For other substates,
            // such as 5, unblock keeps the enabled state the layout gives it.
            if (payItem.getSrvState() != 10) {
                blockButton.setEnabled(false);
                unblockButton.setEnabled(false);
            } else {
                blockButton.setEnabled(true);
                if (payItem.getSrvSubstate() == 0 ||
                        payItem.getSrvSubstate() == 1 ||
                        payItem.getSrvSubstate() == 2 ||
                        payItem.getSrvSubstate() == 3 ||
                        payItem.getSrvSubstate() == 8 ||
                        payItem.getSrvSubstate() == 9 ||
                        payItem.getSrvSubstate() == 10) {
                    unblockButton.setEnabled(true);
                }
            }

            // The point line is prefixed with '#', so point 12 named North reads '#12 North'
            // inside the pattern.
            setText(layout, R.id.payment_search_detail_point, R.string.payments_detail_point, "#" + payItem.getPointId() + " " + payItem.getPointName());
            setText(layout, R.id.payment_search_detail_id, R.string.payments_detail_id, payItem.getId());
            setText(layout, R.id.payment_search_detail_doc, R.string.payments_detail_doc, payItem.getDoc());
            setText(layout, R.id.payment_search_detail_point_time, R.string.payments_detail_point_time, payItem.getCreated());
            setText(layout, R.id.payment_search_detail_server_time, R.string.payments_detail_server_time, payItem.getCreated());
            setText(layout, R.id.payment_search_detail_account, R.string.payments_detail_account, payItem.getAccount());
            setText(layout, R.id.payment_search_detail_service, R.string.payments_detail_service, payItem.getServiceName());
            // Amounts are kept in hundredths; dividing by 100f turns 12345 into the float 123.45
            // before MessageFormat formats it.
            setText(layout, R.id.payment_search_detail_sumin, R.string.payments_detail_sumin, payItem.getSumIncome() / 100f);
            setText(layout, R.id.payment_search_detail_sumout, R.string.payments_detail_sumout, payItem.getSumOutcome() / 100f);
            setText(layout, R.id.payment_search_detail_sumcomm, R.string.payments_detail_sumcomm, payItem.getSumComm() / 100f);
            setText(layout, R.id.payment_search_detail_sumcash, R.string.payments_detail_sumcash, payItem.getSumCash() / 100f);
            setText(layout, R.id.payment_search_detail_sumchange, R.string.payments_detail_sumchange, payItem.getSumChange() / 100f);
            // A string id of 0 makes setText skip formatting and show the state name text as is.
            setText(layout, R.id.payment_search_detail_srv_state_name, 0, MessageExtractor.getSrvState(payItem.getSrvState()));

            setText(layout, R.id.payment_search_detail_srv_substate, R.string.payments_detail_srv_substate,
                    MessageExtractor.getSrvSubState(payItem.getSrvState(), payItem.getSrvSubstate()));

            // With a cash-back card, its pin, nominal and state are shown; without one, the three
            // card fields are emptied rather than left with layout text.
            CashBackCard cbc = payItem.getCbc();
            if (cbc != null) {
                setText(layout, R.id.payment_search_detail_cbc_pin, R.string.payments_detail_sumcashback_pin, cbc.getPin());
                setText(layout, R.id.payment_search_detail_cbc_sum, R.string.payments_detail_sumcashback_sum, cbc.getNominal() / 100f, payItem.getCbc().getNominal());
                final String[] stateArray = context.getResources().getStringArray(R.array.cbc_state);
                // The card status indexes R.array.cbc_state; a status at or beyond the array
                // length clears the field, so with 3 names, status 3 shows nothing.
                if (stateArray.length > cbc.getStatus()) {
                    setText(layout, R.id.payment_search_detail_cbc_state, R.string.payments_detail_sumcashback_state, stateArray[cbc.getStatus()]);
                } else {
                    ((TextView) layout.findViewById(R.id.payment_search_detail_cbc_state)).setText("");
                }
            } else {
                ((TextView) layout.findViewById(R.id.payment_search_detail_cbc_pin)).setText("");
                ((TextView) layout.findViewById(R.id.payment_search_detail_cbc_sum)).setText("");
                ((TextView) layout.findViewById(R.id.payment_search_detail_cbc_state)).setText("");
            }

            ImageView image = (ImageView) layout.findViewById(R.id.payment_search_detail_image);
            // The bullet colour follows the server state. State 0 is split further on local state
            // 3, and any state not listed here gets the pink bullet.
            if (payItem.getSrvState() == 0) {
                if (payItem.getLocalState() == 3)
                    image.setImageResource(R.drawable.bullet_delete);
                else
                    image.setImageResource(R.drawable.bullet_white);
            } else  if (payItem.getSrvState() == 10) {
                image.setImageResource(R.drawable.bullet_black);
            } else  if (payItem.getSrvState() == 20) {
                image.setImageResource(R.drawable.bullet_blue);
            } else  if (payItem.getSrvState() == 40) {
                image.setImageResource(R.drawable.bullet_yellow);
            } else  if (payItem.getSrvState() == 60) {
                image.setImageResource(R.drawable.bullet_green);
            } else if (payItem.getSrvState() == 80) {
                image.setImageResource(R.drawable.bullet_red);
            } else {
                image.setImageResource(R.drawable.bullet_pink);
            }

        } else {
            cancel();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up the TextView and does nothing if the layout lacks it. With a nonzero string id, the
     * resource is a MessageFormat pattern filled from data, so {0} becomes the first value, such
     * as 123.45. With id 0, only data[0] is shown via toString, so at least one value must be
     * passed.
     */
    private void setText(View layout, int id, int stringId, Object... data) {
        TextView textView = (TextView) layout.findViewById(id);
        if (textView != null) {
            String string=null;
            if (stringId != 0) {
                string = context.getString(stringId);
            }
            if (string != null) {
                textView.setText(MessageFormat.format(string, data));
            } else {
                textView.setText(data[0].toString());
            }
        }
    }

    /**
     * Asks for confirmation first, so a single tap on block or unblock never reaches the listener
     * by itself.
     */
    private class LockUnlockClickListener implements View.OnClickListener {
        private int title;
        private int message;
        private int buttonName;
        private LockUnlockType action;
        private PaymentSearchInfoDialog paymentSearchInfoDialog;

        public LockUnlockClickListener(int title, int message, int buttonName, LockUnlockType action, PaymentSearchInfoDialog paymentSearchInfoDialog) {
            this.title = title;
            this.message = message;
            this.buttonName = buttonName;
            this.action = action;
            this.paymentSearchInfoDialog = paymentSearchInfoDialog;
        }

        @Override
        public void onClick(View v) {
            DialogHelper.Builder builder = new DialogHelper.Builder(getContext());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // The listener gets the action and the payment id before this dialog is
                    // cancelled.
                    lockUnlockListener.onResult(action,  payItem.getId());
                    paymentSearchInfoDialog.cancel();
                }
            });
            // Declining has no listener: nothing is reported and the details dialog stays open.
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * The dialog only passes on the confirmed action and payment id; it starts no request itself.
     */
    public interface LockUnlockListener {
        void  onResult(LockUnlockType action, long id);
    }

}
