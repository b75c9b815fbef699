/*
 * Runs registration on a new install. The credentials screen offers a registration button, which
 * opens the form that the server's params name. Sending that form stores a registration number,
 * and the button then becomes a state check whose answer names the number. The second test puts a
 * form file into the update directory and checks that the form shown comes from it. Helpers wait
 * for the next screen, type into form fields and read the message of the dialog shown last.
 */
package ru.torteza.pay.gui.common.registration;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.update.UpdateManager;
import ru.torteza.stub.server.PaymentServer;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.torteza.pay.app.Terminal.*;

/**
 * In the registration flavor, a new install (no credentials, nothing updated yet) registers a
 * point through the registration form that the server's params name, which ships with the app, then
 * checks the state of that registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class RegistrationJobTest {

    /** A build that offers registration to a terminal without credentials. */
    @ClassRule
    public static final TestRule REGISTRATION = StandIn.build("needRegistration", true);

    /**
     * The next screen is started only after background work, so this waits for it; peek leaves the
     * intent in place for next to take.
     */
    private static Activity following(Activity from) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /**
     * The form's fields use the hash code of their name as view ids.
     */
    private static void type(Activity form, String field, String value) {
        ((EditText) form.findViewById(field.hashCode())).setText(value);
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void pointRegisteredThroughTheFormThenItsStateChecked() throws Exception {
        Activity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        // Nothing has been updated yet, so the form comes from the app's bundled copy.
        assertFalse(new File(UpdateManager.getUpdateDirectory(app()), "forms").exists());
        Button register = (Button) input.findViewById(R.id.registrationButton);
        assertEquals(input.getString(R.string.reg_registration), register.getText().toString());

        register.performClick();
        Activity form = following(input); // the form of params' legal_registration_type
        type(form, "name", "ООО Ромашка");
        type(form, "email", "info@romashka.example");
        type(form, "phone", "9001112233");
        menu(form, R.id.action_add_payment);
        // The registration number is stored from the server's reply, and the idle after it lets
        // the success dialog show.
        await(() -> PreferenceManager.getDefaultSharedPreferences(app()).getString("registration_pin", null) != null);
        idle();
        assertEquals(form.getString(R.string.reg_success), message());
        String number = PreferenceManager.getDefaultSharedPreferences(app()).getString("registration_pin", null);

        // Closing the dialog leads back to the credentials screen, now with the check-state
        // button.
        press(BUTTON_NEUTRAL);
        Activity again = following(form);
        Button check = (Button) again.findViewById(R.id.registrationButton);
        assertEquals(again.getString(R.string.reg_check_state), check.getText().toString());
        check.performClick();
        await(() -> message().equals("Заявка № " + number + ": на рассмотрении"));
    }

    @Test
    public void formOfTheUpdateFolderComesBeforeTheBundledOne() throws Exception {
        File forms = new File(UpdateManager.getUpdateDirectory(app()), "forms/universal");
        assertTrue(forms.mkdirs());
        // The server's own forms.xml is copied into the update folder.
        Files.copy(new File(PaymentServer.DEFAULT_DATA_DIR, "update/forms/universal/forms.xml").toPath(), new File(forms, "forms.xml").toPath());
        Activity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        input.findViewById(R.id.registrationButton).performClick();
        assertNotNull(following(input).findViewById("inn".hashCode())); // a field that the bundled form lacks
    }
}
