/*
 * Gathers small helpers for the payment screens: a device id reduced to a CRC32 number, conversion
 * between entered sums and integer cents, CRC32 text checksums, soft keyboard control and sending
 * a report email. The email path has three steps: getSubject and getMessage build the text from
 * the application's references and server data, and the five-argument sendMail optionally writes
 * an HTML attachment and then starts an ACTION_SEND activity. The keyboard helpers post their work
 * to a Handler after a delay, so they must be called on a thread with a Looper.
 */
package ru.torteza.pay.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.apache.commons.io.IOUtils;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.References;

/**
 * Various utilities.
 */
public class Utils {

    /**
     * Shared log message used by every failure branch of sendMail.
     */
    private static final String SEND_MAIL_ERROR = "Send mail error";

    private Utils() {
        throw new IllegalAccessError("Utility class");
    }

    /**
     * Returns the CRC32 of the platform's ANDROID_ID, encoded with the default charset, so its
     * value lies between 0 and 2^32 - 1. Any exception, including a null id, is swallowed and
     * gives 0.
     */
    public static long getHardwareId(Context context) {
        long value = 0;
        try {
            String id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            CRC32 crc = new CRC32();
            crc.update(id.getBytes());
            value = crc.getValue();
        } catch (Exception ignore) {
        }
        return value;
    }

    /**
     * Goes through toString(), so the rules of the String overload apply unchanged.
     */
    public static Integer getSumValue(Editable editable) throws ConvertSumException {
        return getSumValue(editable.toString());
    }

    /**
     * Get integer sum value in cents.
     *
     * @param editable String value
     * @return Integer value
     */
    public static Integer getSumValue(String editable) throws ConvertSumException {
        // A comma is also taken as the decimal point. "12,5" gives 1250. Rounding absorbs double
        // error: 0.29 * 100 gives 28.999..., which becomes 29. Empty or non-numeric text becomes
        // ConvertSumException.
        String val = editable.replace(',', '.');
        try {
            // Double.parseDouble also accepts a sign, an exponent and surrounding spaces; for
            // example " -1e1 " gives -1000.
            return (int) Math.round(Double.parseDouble(val) * 100);
        } catch (NumberFormatException ex) {
            throw new ConvertSumException(ex);
        }
    }

    /**
     * Turns cents back into text: 1250 gives "12.5", 100 gives "1" and 5 gives "0.05". Trailing
     * zeros are dropped because the minimum fraction digits is 0.
     */
    public static String formatSum(int sum) {
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
        // The decimal point is fixed to a dot whatever the locale, so the output can be read back
        // by getSumValue.
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        df.setGroupingUsed(false);
        // The division is done in float, which has about seven significant digits, so very large
        // sums lose their last cents.
        return df.format((float) sum / 100f);
    }

    /** Calculate CRC32 check sum of string */
    public static String getCheckSum(String input) {
        // The bytes use the platform default charset, so the checksum of a non-ASCII string
        // depends on that setting.
        byte[] bytes = input.getBytes();
        Checksum checksum = new CRC32();

        // update the current checksum with the specified array of bytes
        checksum.update(bytes, 0, bytes.length);

        // get the current checksum value
        return Long.toHexString(checksum.getValue());
    }

    /**
     * Counts the keyboard as visible whenever the visible window frame ends above the display
     * height; any other inset that shrinks the frame counts the same way.
     */
    public static boolean keyboardIsVisible(Activity activity) {
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Logger.i(screenHeight + "  " + rect.bottom);
        return screenHeight != rect.bottom;
    }

    /**
     * toggleSoftInput flips the keyboard state, so it is called only when keyboardIsVisible
     * returned true. The visibility check runs at once, while the toggle runs after the delay in
     * milliseconds.
     */
    public static void hideInputMethod(final Activity activity, int delayed) {
        if (keyboardIsVisible(activity)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
            }, delayed);
        }
    }

    /**
     * Unlike hideInputMethod there is no visibility check, so if the keyboard is already shown
     * when the delayed toggle runs, it is hidden instead.
     */
    public static void showInputMethod(final Activity activity, int delayed) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        }, delayed);
    }

    /**
     * Sends a report with no attachment to the address in the email_address resource, with the
     * subject and body built from the application's state.
     */
    public static void sendMail(BaseFragmentActivity parent, String msg) {
        BaseApplication ba = parent.getBaseApplication();
        Resources rs = parent.getResources();
        sendMail(parent,
                rs.getString(R.string.email_address),
                getSubject(ba),
                getMessage(ba, msg), null);
    }

    /**
     * Every exception is caught here, so the caller never sees a failure. When no application can
     * handle the Intent, the user gets a dialog; any other error is only logged.
     */
    public static void sendMail(BaseFragmentActivity parent,
                                String address, String subject, String msg, String fileData) {
        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

            // The attachment is written only when fileData is given and the external cache
            // directory can be written; otherwise the mail is sent without it.
            if (fileData != null) {
                File root = parent.getExternalCacheDir();
                // Makes the cache directory readable by all, so that the mail application, which
                // runs as another process, can open the file through its file URI.
                root.setReadable(true, false);
                if (root.canWrite()) {
                    File dir = new File(root.getAbsolutePath() + "/reports");
                    dir.mkdirs();
                    // The same file name is used on each call, so a new report overwrites the
                    // previous one.
                    File file = new File(dir, "report.html");
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        out.write(fileData.getBytes());
                        // The stream is attached only after the write succeeded; on an IOException
                        // the mail still goes out, without the attachment.
                        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    } catch (IOException e) {
                        Logger.e(SEND_MAIL_ERROR, e);
                    } finally {
                        IOUtils.closeQuietly(out);
                    }
                }
            }

            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{address, ""});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            // The body is passed as the Spanned result of Html.fromHtml, so HTML tags in msg are
            // rendered and not sent as plain text.
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(msg));

            parent.startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            DialogHelper.show(parent, parent.getString(R.string.report_error));
            Logger.e(SEND_MAIL_ERROR, ex);
        } catch (Exception ex) {
            Logger.e(SEND_MAIL_ERROR, ex);
        }
    }

    /** Subject of email message */
    private static String getSubject(BaseApplication ba) {
        // Empty server and point values stay in the subject as empty strings, so the format always
        // gets both arguments.
        String point = "";
        References references = ba.getReferences();
        Resources rs = ba.getResources();

        if ((references != null) && (references.getPoint() != null)) {
            point = references.getPoint().getId() +
                    " (" + references.getPoint().getName() + ")";
        }
        String s = "";
        if (ba.getServerId() != null) {
            s = ba.getServerId().getName();
        }
        // The server name is passed as the first format argument and the point as the second, in
        // the order the email_subject pattern expects.
        return MessageFormat.format(rs.getString(R.string.email_subject),
                s, point);
    }

    /** Body of email message */
    private static String getMessage(BaseApplication app, String msg) {
        // A missing server gives an empty string, as in getSubject.
        String server = "";
        if (app.getServerId() != null) {
            server = app.getServerId().getName() + " (" +
                    app.getServerId().getUrl() + ")";
        }
        String point = "";
        String dealerAdv = "";
        Resources rs = app.getResources();
        References references = app.getReferences();

        if (references != null) {
            if (references.getPoint() != null)
                point = references.getPoint().getId() +
                        " (" + references.getPoint().getName() + ")";
            // The dealer id is cast to int before it is joined with the name.
            if (references.getDealer() != null)
                dealerAdv = (int) references.getDealer().getId() +
                        " (" + references.getDealer().getName() + ")";
        }

        // Each line of the body is a resource title, a space and a value; a missing value leaves
        // the title with nothing after it.
        StringBuilder msgSb = new StringBuilder();
        try {
            msgSb.append(rs.getString(R.string.server_title)).append(" ").
                    append(server).append("\n");
            msgSb.append(rs.getString(R.string.point_title)).append(" ").
                    append(point).append("\n");
            msgSb.append(rs.getString(R.string.dealer_title)).append(" ").
                    append(dealerAdv).append("\n");
            // If the package lookup fails, the title and space are already appended but the
            // version and its newline are not; the exception is logged and the user message is
            // still added.
            msgSb.append(rs.getString(R.string.app_title)).append(" ").
                    append(app.getPackageManager().
                            getPackageInfo(app.getPackageName(), 0).versionName).append("\n");
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.e("Mail application not found", ex);
        }

        // Message
        msgSb.append("\n\n").append(msg);

        // Returns the header lines, two line breaks and then the caller's message.
        return msgSb.toString();
    }
}
