/*
 * Builds one References sample and checks that it survives two stores: the "refs" file, written by
 * ReferencesUpdater from a LocalServer reply and read by loadReferences, and the tables of the
 * app's refStore. Both paths end in the same assertions, including a commission computation, so a
 * field lost on either path fails the same checks.
 */
package ru.torteza.pay.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.torteza.pay.srv.Connector;

import slat.model.Commission;
import slat.model.CommissionStep;
import slat.model.Currency;
import slat.model.Dealer;
import slat.model.Group;
import slat.model.Locale;
import slat.model.Menu;
import slat.model.MenuItem;
import slat.model.Point;
import slat.model.References;

import static org.junit.Assert.assertEquals;

/**
 * The references round trip: from the server through ReferencesUpdater into the "refs" file and
 * back, and through StoreReferences' tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalServer.App.class)
public class ReferencesTest {

    /**
     * The sample fills one of each kind: a currency, a dealer with a property, a point, and a menu
     * group holding one item whose commission has two steps.
     */
    private static References sample() {
        CommissionStep allDay = new CommissionStep(1000, 2, 10);
        allDay.setFromTime(Time.valueOf("00:00:00"));
        allDay.setToTime(Time.valueOf("23:59:59"));
        allDay.setDays(127);
        // Type 0, with no min, max or round, 5% and no fixed part, plus the steps at 0 and 1000.
        Commission commission = new Commission(9, "Tiered", 0, 0, 0, 0, 5, 0,
                new ArrayList<>(Arrays.asList(new CommissionStep(0, 3, 0), allDay)));
        MenuItem item = new MenuItem(7, 3, (short) 70, 0, "Телефон", "phone.png", null, null, commission, 100, 1500000,
                "RUB", 1, 0, 0, Collections.singletonMap("en", new Locale("en", "en_US", "Phone", "Phone payment", "", "", "")));
        Menu menu = new Menu();
        menu.setGroup(new Group(3, 0, "Связь", "mobile.png", Collections.<Group>emptyList(), Collections.singletonList(item)));
        Point point = new Point();
        point.setId(12);
        point.setName("Kiosk 12");
        References refs = new References();
        refs.setMaxVersion(4);
        refs.setCurrencies(Collections.singletonList(new Currency("USD", 1, 0.5f)));
        refs.setDealer(new Dealer((short) 4, "Agent", "7700", "Moscow", "+7 495 000", "9-18",
                Collections.singletonMap("account_num", "40702")));
        refs.setPoint(point);
        refs.setMenu(menu);
        return refs;
    }

    private static void assertSampleReferences(References got) {
        assertEquals(4, got.getMaxVersion());
        // A delta of 0 demands that the rate come back as exactly 0.5.
        assertEquals(0.5f, got.getCurrencies().get(0).getRate(), 0f);
        assertEquals("40702", got.getDealer().getProperties().get("account_num"));
        assertEquals("Kiosk 12", got.getPoint().getName());
        MenuItem item = got.getMenu().getGroup().getMenuItems().get(0);
        assertEquals("Phone payment", item.getLocale("en").getPrintName());
        // the commission computes as sent: the step with no hours below 1000, the all-day one above
        assertEquals(15, CommissionCalc.calcOut2(500, item.getCommission()).getSumComm());
        // 3% of 500 is 15, and 2% of 2000 plus 10 is 50. The base 5% would give 25 and 100, so a
        // step list lost in storage fails here.
        assertEquals(50, CommissionCalc.calcOut2(2000, item.getCommission()).getSumComm());
    }

    @Test
    public void theUpdaterKeepsTheServersReferencesInTheRefsFile() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        Connector connector = LocalServer.connectorOf(app);
        LocalServer.reply("refs", 200, LocalServer.envelope(0, sample()));

        // The first update asks with ref_version 0.
        new ReferencesUpdater(app, connector).updateReferences();

        assertEquals("0", LocalServer.params("refs").get("ref_version"));
        app.loadReferences();
        assertSampleReferences(app.getReferences());

        // The reply carries an empty References. The next request sends the stored version 4 both
        // as a param and as a header, and after it the loaded version is still 4.
        LocalServer.reply("refs", 200, LocalServer.envelope(0, new References()));
        new ReferencesUpdater(app, connector).updateReferences();

        assertEquals("4", LocalServer.params("refs").get("ref_version"));
        assertEquals("4", LocalServer.headers("refs").get("ref-version"));
        app.loadReferences();
        assertEquals(4, app.getReferences().getMaxVersion());
    }

    @Test
    public void storeReferencesGivesBackWhatItKept() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

        // updareReferences writes the sample through sp, and getReferences reads it back through
        // the same preferences.
        app.refStore.updareReferences(sample(), sp);

        assertSampleReferences(app.refStore.getReferences(sp));
    }
}
