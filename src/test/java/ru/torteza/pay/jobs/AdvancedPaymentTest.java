/*
 * Drives a payment through a form fetched from the update store. A card reader is added to the
 * shadow USB manager and its permission is granted by broadcast. An unknown account is rejected
 * with the server's error, and a known one leads to a confirm list with the looked-up name, debt
 * and commission. The sums screen then sends the payment. Each step waits through Jobs.await,
 * since the lookup, card reading and sending finish only as the app's other threads bring them
 * about.
 */
package ru.torteza.pay.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A payment through the advanced scenario of the update store: the account looked up online
 * through AdvConnector, the sum with its commission calculated, the card read on the USB reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AdvancedPaymentTest {

    /**
     * The form's fields and, after the lookup, the confirm list are both put in this layout, so
     * its child 0 tells which step is shown.
     */
    private static ViewGroup content(Activity pay) {
        return (ViewGroup) pay.findViewById(R.id.prov_adv_linear);
    }

    @Test
    public void paysAGasAccountAfterReadingTheCard() {
        Activity entry = Jobs.start();
        Jobs.awaitUpdate("forms/advanced/20.xml");
        UsbManager usb = (UsbManager) Jobs.app().getSystemService(Context.USB_SERVICE);
        UsbDevice reader = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x072F, 0x90CC, 0, 0, 0, "ACS", "CCID USB Reader",
                "1.0", new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // The second argument marks the device as already permitted in the shadow manager; the
        // app's own permission request is answered by the broadcast below.
        shadowOf(usb).addOrUpdateUsbDevice(reader, true);

        Activity pay = Jobs.service(entry, 20);
        // the system's answer to the reader's permission request
        Jobs.app().sendBroadcast(new Intent("ru.torteza.pay.USB_PERMISSION").setPackage(Jobs.app().getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, reader).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        // The only sign the test reads that the card was powered is the ATR line logged under the
        // "slat" tag.
        Jobs.await("the card powered", () -> ShadowLog.getLogsForTag("slat").stream().anyMatch(l -> l.msg.startsWith("Card ATR")));
        ((EditText) ((ViewGroup) content(pay).getChildAt(0)).getChildAt(1)).setText("999999"); // an account the service lacks
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);
        // ProgressDialog is a subclass of AlertDialog, so the progress dialog shown during the
        // lookup must be excluded or the wait could end before the server answers.
        Jobs.await("the service's error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("Счёт не найден (ошибка 1)", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) ((ViewGroup) content(pay).getChildAt(0)).getChildAt(1)).setText("100200");
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);
        // The confirm step replaces the form with a ListView whose adapter holds InputElements.
        Jobs.await("the confirm screen", () -> content(pay).getChildAt(0) instanceof ListView);

        ListView confirm = (ListView) content(pay).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < confirm.getAdapter().getCount(); i++) {
            // Each element becomes a key=value string, so containsAll can compare it with the
            // expected pairs and the failure message prints every row.
            rows.add(((InputElement) confirm.getAdapter().getItem(i)).getKey() + "=" + ((InputElement) confirm.getAdapter().getItem(i)).getValue());
        }
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("name=Сидоров Пётр Петрович", "debt=1200.00",
                "income=1230,00", "sc-card-type=BAYLAN")));
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);
        // After confirming, the sums screen shows 1200 to send, the debt, and 1230 to take, the
        // income of the confirm list; the 30 between them is the commission.
        assertEquals("1200", ((TextView) pay.findViewById(R.id.prov_sum_output)).getText().toString());
        assertEquals("1230", ((TextView) pay.findViewById(R.id.prov_sum_input)).getText().toString());
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);

        Store store = Jobs.store();
        // A processing id above zero marks the payment as taken by the server.
        Jobs.await("the payment sent", () -> store.selectAll().size() == 1 && store.selectAll().get(0).getProcessingId() > 0);
        PayItem paid = store.selectAll().get(0);
        assertEquals("100200", paid.getAccount());
        // The 1230 taken is stored in kopecks as 123000.
        assertEquals(123000, paid.getSumIncome());
    }
}
