/*
 * Builds and shows the app's alert dialogs and toasts from one place. Most show overloads funnel
 * into a few variants that first check parent.isShow() and do nothing when it returns false. They
 * then configure the nested Builder and call its show, which copies the collected settings onto a
 * platform AlertDialog.Builder. Variants that take an Exception render its stack trace into text
 * up front, so a Details button can open ShowExceptionDialog, from which the user can mail the
 * trace. The remaining showXxx methods construct one specific dialog class and show it, casting
 * the FragmentActivity to BaseFragmentActivity where that class requires it.
 */
package ru.torteza.pay.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;

import ru.torteza.pay.R;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.dialogs.DateSelectDialog;
import ru.torteza.pay.gui.common.dialogs.LoginPasswordChangeDialog;
import ru.torteza.pay.gui.common.dialogs.PinSettingDialog;
import ru.torteza.pay.gui.common.dialogs.PrinterSettingDialog;
import ru.torteza.pay.gui.common.dialogs.ShowCheckDialog;
import ru.torteza.pay.gui.common.dialogs.ShowExceptionDialog;
import ru.torteza.pay.gui.common.registration.SystemParamsListener;
import ru.torteza.pay.gui.device.HardwareTestDialog;
import ru.torteza.pay.gui.mon.command.CommandCreateDialog;
import ru.torteza.pay.gui.mon.reports.account.flow.AccountFlowInfoDialog;
import ru.torteza.pay.gui.mon.reports.dealer.fee.DealerFeeInfoDialog;
import ru.torteza.pay.gui.mon.reports.transactions.PaymentSearchInfoDialog;
import ru.torteza.pay.tasks.CheckUpdateTask;
import ru.torteza.pay.tasks.SystemParamsTask;
import ru.torteza.pay.tasks.UniversalTaskListener;
import ru.torteza.pay.util.Utils;

import slat.model.AccountFlowResult;
import slat.model.DealerFeeResult;
import slat.model.msg.MsgUtils;

/**
 * Хелпер диалогов который показывает все диалоги.
 * Если актиивти свернуто или закрыто не показывает ничего.
 */

public class DialogHelper {

    /**
     * Shows only the exception's message text; the stack trace is not offered here, unlike the
     * overloads that take both a message and an Exception.
     */
    public static void show(BaseFragmentActivity parent, Exception ex) {
        show(parent, ex.getMessage());
    }

    /**
     * Translates a numeric error code to its text through MsgUtils, then follows the same path as
     * the String overload.
     */
    public static void show(BaseFragmentActivity parent, int errorCode) {
        show(parent, MsgUtils.getMessage(errorCode));
    }

    public static void show(final BaseFragmentActivity parent, final String message) {
        show(parent, message, (Runnable) null);
    }

    /**
     * A null parent is tolerated and ends silently. The action runs only when OK is pressed;
     * dismissing the dialog another way, such as by cancelling, skips it, which is where
     * showAnyway differs.
     */
    public static void show(final BaseFragmentActivity parent, final String message, final Runnable action) {
        if (parent != null && parent.isShow()) {
            Builder builder = new Builder(parent);
            builder.setTitle(R.string.result_text);
            builder.setMessage(message);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (action != null) {
                        action.run();
                    }
                }
            });
            // Compares the message by text against the MsgUtils text for code 16. A caller passing
            // that exact string, whether through the int overload or its own lookup, gets an extra
            // button that starts CheckUpdateTask on the parent.
            if (message != null && message.equals(MsgUtils.getMessage(16))) {
                builder.setPositiveButton(R.string.entry_update_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CheckUpdateTask().process(parent);
                    }
                });
            }
            builder.show();

        }
    }

    /**
     * Registers the action both on OK and on cancel, so it runs once whichever way the user closes
     * the dialog. The parent must be non-null, because isShow is called on it directly.
     */
    public static void showAnyway(final BaseFragmentActivity parent, final String message, final Runnable action) {
        if (parent.isShow()) {
            Builder builder = new Builder(parent);
            builder.setTitle(R.string.result_text);
            builder.setMessage(message);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (action != null) {
                        action.run();
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (action != null) {
                        action.run();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * Resolves the resource id against the parent, so the null check has to come first; a null
     * parent shows nothing.
     */
    public static void show(final BaseFragmentActivity parent, int messageId, Exception ex) {
        if (parent != null) {
            show(parent, parent.getString(messageId), ex);
        }
    }

    public static void show(final BaseFragmentActivity parent, int messageId, Exception ex,
                            DialogInterface.OnCancelListener listener) {
        if (parent != null) {
            // The four-argument variant invokes the listener from every button, so it is only
            // reached with a non-null listener. Otherwise the three-argument variant shows the
            // same dialog without callbacks.
            if (listener == null) {
                show(parent, parent.getString(messageId), ex);
            } else {
                show(parent, parent.getString(messageId), ex, listener);
            }
        }
    }

    /**
     * Показ диалога при ошибке с возможностью сделать что - нибудь в OnCancelListener
     */
    public static void show(final BaseFragmentActivity parent, final String message,
                            Exception ex, final DialogInterface.OnCancelListener listener) {
        // Every way out of this dialog reaches the listener. OK and both buttons of the details
        // dialog call onCancel with null, while cancelling calls it with the dialog itself, so the
        // caller's follow-up runs whichever path is taken. Parent and listener must be non-null.
        if (parent.isShow()) {

            Builder builder = new Builder(parent);
            builder.setTitle(R.string.result_text);
            builder.setMessage(message);
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onCancel(null);
                }
            });

            // The trace is rendered once here, before any click, so the details dialog and the
            // mail both get the same text.
            final String msg = exceptionToString(ex);

            builder.setNegativeButton(R.string.task_dialog_details, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // In the details dialog the negative choice mails the trace through
                    // Utils.sendMail before notifying the listener; the positive choice only
                    // notifies it.
                    DialogHelper.showExceptionDialog(parent, msg, new ShowExceptionDialog.ExceptionDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            listener.onCancel(null);
                        }

                        @Override
                        public void onNegativeClick() {
                            Utils.sendMail(parent, msg);
                            listener.onCancel(null);
                        }
                    });
                }
            });

            // Explicitly cancelable, so a back-press dismissal reaches the cancel listener set on
            // the next line.
            builder.setCancelable(true);
            builder.setOnCancelListener(listener);
            builder.show();

        }
    }

    /**
     * Same dialog as the listener variant but with no callbacks: OK just closes it, and in the
     * details dialog only the mail choice does anything. Requires a non-null parent and exception,
     * since both are dereferenced.
     */
    public static void show(final BaseFragmentActivity parent, final String message, Exception ex) {
        if (parent.isShow()) {
            Builder builder = new Builder(parent);
            builder.setTitle(R.string.result_text);
            builder.setMessage(message);
            // A null listener still shows the button, because Builder only checks the text;
            // clicking it simply dismisses the dialog.
            builder.setNeutralButton(android.R.string.ok, null);

            final String msg = exceptionToString(ex);

            builder.setNegativeButton(R.string.task_dialog_details, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DialogHelper.showExceptionDialog(parent, msg, new ShowExceptionDialog.ExceptionDialogListener() {
                        @Override
                        public void onPositiveClick() {

                        }

                        @Override
                        public void onNegativeClick() {
                            Utils.sendMail(parent, msg);
                        }
                    });
                }
            });

            builder.show();
        }
    }

    public static void showPinSettingDialog(FragmentActivity context) {
        new PinSettingDialog(context).show();
    }

    public static void showPrinterSettingDialog(FragmentActivity context) {
        new PrinterSettingDialog(context).show();
    }

    public static void showLoginPasswordChangePassword(FragmentActivity context, String prefKey) {
        new LoginPasswordChangeDialog(context, prefKey).show();
    }

    public static void showDateSelectDialog(FragmentActivity context, Date currentDate,
                                            int id, UniversalTaskListener listener) {
        // The cast means the context passed in must be a BaseFragmentActivity, or a
        // ClassCastException is thrown before the dialog exists. The same holds for the other
        // helpers below that cast.
        new DateSelectDialog(currentDate, (BaseFragmentActivity) context, id, listener).show();
    }

    public static void showCheckDialog(FragmentActivity context, String check, boolean hasPrinter,
                                       ShowCheckDialog.ShowDialogListener showDialogListener) {
        new ShowCheckDialog((BaseFragmentActivity) context, check, hasPrinter, showDialogListener).show();
    }

    /**
     * Private because it is reached only from the Details buttons of the error dialogs above.
     */
    private static void showExceptionDialog(FragmentActivity context, String msg,
                                            ShowExceptionDialog.ExceptionDialogListener listener) {
        new ShowExceptionDialog((BaseFragmentActivity) context, msg, listener).show();
    }

    public static void showHardwareTestDialog(FragmentActivity context) {
        new HardwareTestDialog((BaseFragmentActivity) context).show();
    }

    public static void showCommandCreateDialog(FragmentActivity context, int id, UniversalTaskListener listener) {
        new CommandCreateDialog((BaseFragmentActivity) context, id, listener).show();
    }

    public static void showAccountFlowInfoDialog(FragmentActivity context, AccountFlowResult item) {
        new AccountFlowInfoDialog((BaseFragmentActivity) context, item).show();
    }

    public static void showDealerFeeInfoDialog(FragmentActivity context, DealerFeeResult item) {
        // No cast here: this dialog and the payment search dialog accept any FragmentActivity.
        new DealerFeeInfoDialog(context, item).show();
    }

    public static void showPaymentSearchInfoDialog(FragmentActivity context, PayItem item, PaymentSearchInfoDialog.LockUnlockListener listener) {
        new PaymentSearchInfoDialog(context, item, listener).show();
    }

    /**
     * Despite the name, both log methods show a short Toast to the user rather than writing to the
     * system log.
     */
    public static void log(BaseFragmentActivity activity, String str) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    public static void log(Context context, int errorCode) {
        Toast.makeText(context, MsgUtils.getMessage(errorCode), Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the full stack trace, including causes, into an in-memory buffer and returns it as
     * one string; the exception must be non-null.
     */
    private static String exceptionToString(Exception ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Maps a registration status code to a localized label and shows it with the registration
     * number. For example, status 20 gives reg_status_qualification and only an OK button, while
     * 90 gives reg_status_reject plus a reg_new button. Codes not listed, such as 55, show "-".
     */
    public static void showRegState(final BaseFragmentActivity parent, String regNumber, int status) {
        if (parent.isShow()) {
            String regState;
            switch (status) {
                case 0:
                    regState = parent.getString(R.string.reg_status_created);
                    break;
                case 10:
                    regState = parent.getString(R.string.reg_status_considered);
                    break;
                case 20:
                    regState = parent.getString(R.string.reg_status_qualification);
                    break;
                case 30:
                    regState = parent.getString(R.string.reg_status_approved);
                    break;
                case 40:
                    regState = parent.getString(R.string.reg_status_processed);
                    break;
                case 80:
                case 90:
                    regState = parent.getString(R.string.reg_status_reject);
                    break;
                default:
                    regState = "-";
            }

            Builder builder = new Builder(parent);
            builder.setTitle(R.string.result_text);
            // regNumber and the status label are passed to MessageFormat as arguments 0 and 1 of
            // the reg_success_number pattern.
            builder.setMessage(MessageFormat.format(parent.getString(R.string.reg_success_number), regNumber, regState));
            builder.setNeutralButton(android.R.string.ok, null);
            // Only statuses 40, 80 and 90 offer a new registration. Clicking it runs
            // SystemParamsTask with a SystemParamsListener bound to the same parent.
            if (status == 80 || status == 90 || status == 40) {
                builder.setNegativeButton(R.string.reg_new, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemParamsTask systemParamsTask = new SystemParamsTask(parent, new SystemParamsListener(parent));
                        systemParamsTask.execute();
                    }
                });
            }
            builder.show();
        }
    }

    /**
     * Collects dialog settings in plain fields and touches the platform builder only in show, so
     * setters may be called in any order and each later call overwrites the earlier value.
     * Resource-id setters resolve their strings through the context immediately.
     */
    public static class Builder {

        private String mTitle;


        private String mMessage;

        private DialogInterface.OnClickListener mNeutralListener;

        private String mTextNeutral;

        private DialogInterface.OnClickListener mPositiveListener;

        private String mTextPositive;

        private DialogInterface.OnClickListener mNegativeListener;

        private String mTextNegative;

        /**
         * Defaults to true, so dialogs built here can be dismissed by a back press unless
         * setCancelable(false) is called.
         */
        private boolean mCancelable = true;

        private DialogInterface.OnCancelListener mOnCancelListener;

        /**
         * Shared by setItems and setMultiChoiceItems; whichever is called last supplies the array.
         */
        private String[] mItems;

        private DialogInterface.OnClickListener mItemClickListener;

        private boolean[] mCheckedItems;

        private DialogInterface.OnMultiChoiceClickListener mOnMultiChoiceClickListener;

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * An id of 0 is ignored and keeps the current title, so a zero id never overwrites a title
         * already set. The same rule applies to the other int setters.
         */
        public Builder setTitle(int titleId) {
            if (titleId != 0) {
                this.mTitle = mContext.getString(titleId);
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            if (messageId != 0) {
                this.mMessage = mContext.getString(messageId);
            }
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        /**
         * The listener is stored even when the id is 0. In show, though, a button is added only if
         * its text is non-null, so a listener without text is dropped.
         */
        public Builder setNeutralButton(int neutralTextId, DialogInterface.OnClickListener neutralListener) {
            if (neutralTextId != 0) {
                this.mTextNeutral = mContext.getString(neutralTextId);
            }

            this.mNeutralListener = neutralListener;

            return this;
        }

        public Builder setNeutralButton(String neutralText, DialogInterface.OnClickListener neutralListener) {
            mTextNeutral = neutralText;
            this.mNeutralListener = neutralListener;
            return this;
        }

        public Builder setPositiveButton(int positiveTextId, DialogInterface.OnClickListener positiveListener) {
            if (positiveTextId != 0) {
                this.mTextPositive = mContext.getString(positiveTextId);
            }

            this.mPositiveListener = positiveListener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            mTextPositive = positiveText;
            this.mPositiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeButton(int negativeTextId, DialogInterface.OnClickListener negativeListener) {
            if (negativeTextId != 0) {
                this.mTextNegative = mContext.getString(negativeTextId);
            }

            this.mNegativeListener = negativeListener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
            mTextNegative = negativeText;
            this.mNegativeListener = negativeListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setItems(String[] items, DialogInterface.OnClickListener itemClickListener) {
            this.mItems = items;
            this.mItemClickListener = itemClickListener;
            return this;
        }

        public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.mItems = items;
            this.mCheckedItems = checkedItems;
            this.mOnMultiChoiceClickListener = listener;
            return this;
        }

        /**
         * Builds and shows in one step and returns the shown dialog. A null title or message is
         * passed through to the platform builder unchanged.
         */
        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            builder.setTitle(this.mTitle).setMessage(this.mMessage);

            if (this.mTextNeutral != null) {
                builder.setNeutralButton(this.mTextNeutral, this.mNeutralListener);
            }
            if (this.mTextPositive != null) {
                builder.setPositiveButton(this.mTextPositive, this.mPositiveListener);
            }
            if (this.mTextNegative != null) {
                builder.setNegativeButton(this.mTextNegative, this.mNegativeListener);
            }
            builder.setCancelable(this.mCancelable);

            if (mOnCancelListener != null) {
                builder.setOnCancelListener(this.mOnCancelListener);
            }

            // Multi-choice wins when items, checked states and its listener are all set. Otherwise
            // plain items need their own click listener, and items with neither listener are not
            // shown at all.
            if (this.mItems != null && this.mCheckedItems != null && this.mOnMultiChoiceClickListener != null) {
                builder.setMultiChoiceItems(this.mItems, this.mCheckedItems, this.mOnMultiChoiceClickListener);
            } else if (this.mItems != null && this.mItemClickListener != null) {
                builder.setItems(this.mItems, mItemClickListener);
            }

            return builder.show();
        }
    }
}
