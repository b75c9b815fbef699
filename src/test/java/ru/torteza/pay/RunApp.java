package ru.torteza.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.torteza.pay.gui.common.registration.InputActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the device would (the manifest's Application, then the launcher activity and
 * the activity it routes to) and prints what the first screen shows. Run by the README's command,
 * not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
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
            System.out.println(indent + "[field] " + edit.getText() + (edit.getHint() != null ? " (" + edit.getHint() + ")" : ""));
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
