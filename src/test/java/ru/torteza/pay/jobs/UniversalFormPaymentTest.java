/*
 * Pays account 1234567 for service 10 on the universal form from the update folder, then checks
 * the payment the store keeps once it has been sent. The form is read only after the update has
 * delivered forms.xml, so the test waits for that file before it opens the service.
 */
package ru.torteza.pay.jobs;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A payment through the universal form that the update store delivers to the update folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class UniversalFormPaymentTest {

    @Test
    public void paysAnAccountOnTheFormOfTheUpdateFolder() {
        Activity entry = Jobs.start();
        Jobs.awaitUpdate("forms/universal/forms.xml");

        Activity pay = Jobs.service(entry, 10);
        // The form is the scroll view's first child. The account label is its child 0 and the
        // account field its child 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) pay.findViewById(R.id.prov_uni_scroll)).getChildAt(0);
        assertEquals("Лицевой счёт", ((TextView) form.getChildAt(0)).getText().toString());
        ((EditText) form.getChildAt(1)).setText("1234567");
        Jobs.type(pay, R.id.prov_sum_output, "1000");
        // Entering 1000 to pay shows 1015.22 to take from the payer. That figure is stored in
        // hundredths as 101522 below.
        assertEquals("1015.22", ((TextView) pay.findViewById(R.id.prov_sum_input)).getText().toString());
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);

        Store store = Jobs.store();
        // Waits until exactly one payment is stored and it has a processing id above zero, meaning
        // it has been sent.
        Jobs.await("the payment sent", () -> store.selectAll().size() == 1 && store.selectAll().get(0).getProcessingId() > 0);
        PayItem paid = store.selectAll().get(0);
        assertEquals("1234567", paid.getAccount());
        assertEquals(10, paid.getServiceId());
        assertEquals(101522, paid.getSumIncome());
    }
}
