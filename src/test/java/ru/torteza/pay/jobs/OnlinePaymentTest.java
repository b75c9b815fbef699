/*
 * Pays service 30 on the universal form, with the form file awaited from the update store first.
 * It waits until the payment's server state reaches 60, without refreshing the queue, and until
 * the screen has closed. It then checks that the stored payment has a processing id and that the
 * form saved with it holds the name the server gave for the account.
 */
package ru.torteza.pay.jobs;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online payment (opay) of a service marked online, final at once with what the
 * server answers about the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class OnlinePaymentTest {

    @Test
    public void paysOnlineAndKeepsTheServersAnswer() {
        Activity entry = Jobs.start();
        Jobs.awaitUpdate("forms/universal/forms.xml");

        Activity pay = Jobs.service(entry, 30);
        // The form's fields are children of the scroll view's first child, and child 1 takes the
        // account.
        ViewGroup form = (ViewGroup) ((ViewGroup) pay.findViewById(R.id.prov_uni_scroll)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("10000001");
        Jobs.type(pay, R.id.prov_sum_output, "550");
        shadowOf(pay).clickMenuItem(R.id.action_add_payment);

        Store store = Jobs.store();
        Jobs.await("the online payment done", () -> store.selectAll().size() == 1 && store.selectAll().get(0).getSrvState() == 60);
        Jobs.await("the screen closed", pay::isFinishing);
        // Read again by id, so the form checked is the one the Store holds.
        PayItem paid = store.selectById(store.selectAll().get(0).getId());
        assertTrue(paid.getProcessingId() > 0);
        boolean named = false;
        for (InputElement e : paid.getForm()) {
            named |= "name".equals(e.getKey()) && "Кузнецов Алексей Игоревич".equals(e.getValue());
        }
        assertTrue(paid.getForm().toString(), named);
        // The 550 typed is sent as 55000 kopecks.
        assertEquals(55000, paid.getSumOutcome());
    }
}
