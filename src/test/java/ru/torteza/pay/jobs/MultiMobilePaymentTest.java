/*
 * Fills the universal mobile form with several rows and checks that a number entered twice is
 * flagged on the second row. It then removes a third row and pays the remaining two through the
 * confirm screen. A form row is the same child index in the number, sum and delete layouts. The
 * stored payments are matched by service id rather than by their order in the Store.
 */
package ru.torteza.pay.jobs;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.gui.pay.mobileV2.MultiMobileConfirmActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Several mobile numbers paid at once on the universal mobile form, each with its own
 * operator, after the confirm step; a row deleted before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class MultiMobilePaymentTest {

    /** A build with the universal mobile form, which this flavor switches off. */
    @ClassRule
    public static final TestRule UNI_MOBILE = StandIn.build("USE_UNIVERSAL_MOBILE_PROVIDER", true);

    /**
     * The row index selects the same child in the number layout and in the sum layout.
     */
    private static void row(Activity form, int row, String phone, String sum) {
        TextView number = (TextView) ((ViewGroup) form.findViewById(R.id.phoneNumberLayout)).getChildAt(row);
        number.setText(""); // the number typed over the one there
        number.setText(phone);
        ((TextView) ((ViewGroup) form.findViewById(R.id.sumsLayout)).getChildAt(row)).setText(sum);
    }

    @Test
    public void paysTwoNumbersOfTwoOperatorsAfterConfirming() {
        Activity form = Jobs.service(Jobs.start(), 1);
        row(form, 0, "9012345678", "100");
        Jobs.click(form, R.id.add_phone_number);
        row(form, 1, "9012345678", "200");
        // Paying is refused while two rows hold the same number, and the error is set on the later
        // row.
        shadowOf(form).clickMenuItem(R.id.action_add_payment);
        TextView second = (TextView) ((ViewGroup) form.findViewById(R.id.phoneNumberLayout)).getChildAt(1);
        assertEquals(form.getString(R.string.prov_mobile_phone_duble), second.getError().toString());

        row(form, 1, "9212345678", "200");
        Jobs.click(form, R.id.add_phone_number);
        row(form, 2, "9051112233", "300");
        ((ViewGroup) form.findViewById(R.id.delteLayout)).getChildAt(2).performClick(); // the other rows keep their numbers
        // Deleting row 2 leaves two rows, which the confirm list counts.
        shadowOf(form).clickMenuItem(R.id.action_add_payment);
        Activity confirm = Jobs.follow(form);
        assertEquals(MultiMobileConfirmActivity.class, confirm.getClass());
        assertEquals(2, ((ListView) ((ViewGroup) confirm.findViewById(R.id.fragment_entry)).getChildAt(0)).getAdapter().getCount());
        shadowOf(confirm).clickMenuItem(R.id.action_add_payment);

        Store store = Jobs.store();
        Jobs.await("both payments sent", () -> store.selectAll().size() == 2
                && store.selectAll().get(0).getProcessingId() > 0 && store.selectAll().get(1).getProcessingId() > 0);
        // The order of the two rows in the Store is not relied on, so the one for service 1 is
        // picked and the other is whichever remains.
        PayItem first = store.selectAll().get(0).getServiceId() == 1 ? store.selectAll().get(0) : store.selectAll().get(1);
        PayItem other = store.selectAll().get(0) == first ? store.selectAll().get(1) : store.selectAll().get(0);
        // The account is stored with a 7 before the ten digits typed.
        assertEquals("79012345678", first.getAccount());
        // The 100 typed becomes 10000 kopecks, with 100 kopecks of commission.
        assertEquals(10000, first.getSumIncome());
        assertEquals(100, first.getSumComm());
        assertEquals("79212345678", other.getAccount());
        // The number starting 921 goes to service 2, though both rows were entered on service 1's
        // form.
        assertEquals(2, other.getServiceId());
        // The 200 typed is sent as 20000 kopecks.
        assertEquals(20000, other.getSumOutcome());
        Jobs.await("the confirm screen closed", confirm::isFinishing);
    }
}
