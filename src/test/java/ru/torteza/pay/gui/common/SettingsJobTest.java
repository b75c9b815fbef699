/*
 * Drives the settings screen opened from the entry screen, changing each setting through its
 * preference or dialog and checking what is stored or shown. It ends on the hardware test dialog
 * of a restarted entry screen. Helpers find and click a preference on the settings fragment, fill
 * or read views of the dialog shown last, and set a list value the way its dialog would, returning
 * the activity that the change starts. The steps run in order in one test, because the print,
 * restart and hardware checks depend on the printer, font and language set before them.
 */
package ru.torteza.pay.gui.common;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.preferences.Preferences;
import ru.torteza.pay.gui.common.registration.InputActivity;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewActivity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.torteza.pay.app.Terminal.*;

/**
 * The settings (password, PIN, printer, theme, font size, language) and the hardware test
 * dialog of the entry screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class SettingsJobTest {

    /**
     * Looks the key up on the fragment that the settings activity shows as its screen.
     */
    private static Preference preference(Preferences settings, String key) {
        return ((PreferenceFragmentCompat) screen(settings)).findPreference(key);
    }

    private static void tap(Preferences settings, String key) {
        preference(settings, key).performClick();
        // Runs what the click posts, such as showing the preference's dialog.
        idle();
    }

    /** A list setting's value chosen as its list dialog does; the screen that it then opens. */
    private static String choose(Preferences settings, String key, String value) {
        ListPreference list = (ListPreference) preference(settings, key);
        // As in the list dialog, the value is stored only when the change listener accepts it.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
        idle();
        // Throws if the change started no activity.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    private static void type(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    private static int bullet(int id) {
        // Returns the resource id the bullet's drawable was created from, so drawables are
        // compared by id.
        return shadowOf(((ImageView) dialog().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void settingsChangedAndHardwareTested() throws Exception {
        EntryActivity entry = start();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
        click(entry, R.id.entry_settings);
        Preferences settings = next(entry);

        tap(settings, "password");
        EditText password = (EditText) dialog().findViewById(R.id.new_value);
        // The dialog opens filled with the current password.
        assertEquals("secret01", password.getText().toString());
        password.setText("short");
        press(BUTTON_POSITIVE);
        assertNotNull(password.getError()); // six characters at least
        password.setText("secret02");
        press(BUTTON_POSITIVE);
        // The longer password is accepted and saved under the password key.
        assertEquals("secret02", preferences.getString("password", null));

        tap(settings, "pin");
        // With no PIN set yet, the new PIN is set without filling in an old one.
        type(R.id.pin_edit_new, "1234");
        type(R.id.pin_edit_confirmation, "1234");
        press(BUTTON_POSITIVE);
        tap(settings, "pin");
        type(R.id.pin_edit_old, "0000");
        type(R.id.pin_edit_new, "4321");
        type(R.id.pin_edit_confirmation, "4321");
        press(BUTTON_POSITIVE);
        assertEquals("1234", preferences.getString("pin", null)); // the old PIN was wrong

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The adapter is switched on so that choosing Bluetooth can start a scan.
        shadowOf(bluetooth).setEnabled(true);
        tap(settings, "printer");
        ((Spinner) dialog().findViewById(R.id.driver_list)).setSelection(1); // Bluetooth: the scan starts
        idle();
        bluetooth.cancelDiscovery(); // a short scan, over before the dialog takes its two broadcasts
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertFalse(bluetooth.isDiscovering()); // the started broadcast began no other scan
        // Cancels the Bluetooth dialog, so the serial driver is chosen in a new one.
        press(BUTTON_NEGATIVE);

        ShadowBuild.setManufacturer("alps"); // a terminal whose devices share its serial line
        tap(settings, "printer");
        ((Spinner) dialog().findViewById(R.id.driver_list)).setSelection(2); // serial port
        press(BUTTON_POSITIVE);
        // Choosing the serial driver stores this port as the printer address.
        assertEquals("/dev/ttyS1", preferences.getString("printer_address", null));
        long id = pay((short) 10, "Водоканал", "7654321", 10150, 10000);
        Activity payment = Robolectric.buildActivity(PaymentViewActivity.class,
                new Intent(app(), PaymentViewActivity.class).putExtra("payment-id", id)).setup().get();
        click(payment, R.id.payment_print_check);
        // The receipt goes to the serial printer just set, and its text includes the account line
        // of the payment's form.
        await(() -> printed().contains("Лицевой счёт: 7654321"));

        // Theme and font size changes start the entry screen again, while a language change leads
        // to the credentials screen.
        assertEquals(EntryActivity.class.getName(), choose(settings, "theme", "PaylogicThemeDark"));
        assertEquals(R.style.PaylogicThemeDark, app().getAppThemeId());
        assertEquals(EntryActivity.class.getName(), choose(settings, "font_size", "1.15"));
        assertArrayEquals(new CharSequence[]{"ru"}, ((ListPreference) preference(settings, "language")).getEntryValues()); // the app's languages
        assertEquals(InputActivity.class.getName(), choose(settings, "language", "ru"));
        // A new entry screen is built to read the configuration that the saved font size and
        // language give.
        EntryActivity restarted = Robolectric.buildActivity(EntryActivity.class).setup().get();
        assertEquals(1.15f, restarted.getResources().getConfiguration().fontScale, 0f);
        assertEquals("ru", restarted.getResources().getConfiguration().locale.getLanguage());

        menu(restarted, R.id.menu_hardware_test);
        // The adapter was enabled above, so its bullet is green.
        assertEquals(R.drawable.bullet_green, bullet(R.id.bluetooth_adapter_image));
        assertEquals(R.drawable.bullet_delete, bullet(R.id.com_printer_image)); // no su to open the port here
    }
}
