package ru.torteza.pay;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.torteza.pay.gui.common.registration.InputActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the device would (the manifest's Application, then the launcher activity and
 * the activity it routes to) and prints what the first screen shows. Given -Dlogin and -Dpassword,
 * it signs in on that screen, waits while the request is under way and prints the screen that
 * follows, and a dialog if one is shown. Run by the README's command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws InterruptedException {
        Activity activity = follow(Robolectric.buildActivity(InputActivity.class).setup().get());
        String login = System.getProperty("login");
        if (login != null) {
            ((EditText) activity.findViewById(R.id.login_edit)).setText(login);
            ((EditText) activity.findViewById(R.id.password_edit)).setText(System.getProperty("password", ""));
            activity.findViewById(R.id.login_button).performClick();
            long end = System.currentTimeMillis() + 20000;
            while (ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
                    && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            activity = follow(activity);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        if (answered()) {
            System.out.println("Dialog:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "  ");
        }
    }

    /** The activity that one has started, and the one that that has started, until none is. */
    private static Activity follow(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Whether a dialog other than the progress one is shown, such as a sign-in error. */
    private static boolean answered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println(indent + "[field] " + edit.getText() + (edit.getHint() != null ? " (" + edit.getHint() + ")" : "")
                    + (edit.getError() != null ? " ! " + edit.getError() : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
