/*
 * Walks the payment menu built from the server's references. It covers the top layer, the hot
 * keys, search by name or by service number, a layer opened and a service chosen. Each choice is
 * checked through the intent the menu starts. names reads the item names from the list's adapter.
 * opened takes the next started intent, checks that it targets the provider screen with the
 * expected type, and returns its menu item. A second test sets the tabs switch as a system
 * property, clears it in finally, and reaches the menu pager.
 */
package ru.torteza.pay.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.torteza.demo.DemoApplication;
import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.app.Terminal;
import ru.torteza.pay.gui.common.ServiceDetailsActivity;
import ru.torteza.pay.gui.menu.MenuActivity;
import ru.torteza.pay.gui.menu.MenuPagerActivity;
import ru.torteza.pay.gui.pay.ProviderActivity;
import ru.torteza.pay.model.ListItem;

import slat.model.MenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service catalogue loaded from the server, with its layers, search and hot keys, and the
 * tabs flavor's menu pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class CatalogueTest {

    /**
     * Reads the adapter rather than the views, so no layout is needed and the order is the
     * adapter's.
     */
    private static List<String> names(Activity menu) {
        ListView list = (ListView) menu.findViewById(R.id.menu_list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ListItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static MenuItem opened(Activity menu, String type) {
        // getNextStartedActivity consumes the intent, so each call sees the next screen the menu
        // started.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProviderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        return (MenuItem) intent.getSerializableExtra("item");
    }

    @Test
    public void browsesSearchesAndOpensServices() {
        Activity entry = Jobs.start();
        // The menu is opened only once reference version 3 is loaded, so the names below come from
        // that set.
        Jobs.await("the references", () -> Jobs.app().getReferences().getMaxVersion() == 3);
        Jobs.click(entry, R.id.entry_payment);
        Activity menu = Jobs.follow(entry);
        assertEquals(MenuActivity.class, menu.getClass());
        assertEquals(Arrays.asList("Мобильная связь", "ЖКХ", "Интернет"), names(menu));

        ViewGroup hotKeys = (ViewGroup) menu.findViewById(R.id.menu_hotkey_list);
        assertEquals(3, hotKeys.getChildCount());
        assertEquals("Связь Плюс", ((Button) hotKeys.getChildAt(0)).getText().toString());
        // The first hot key starts the provider screen for service 1 with the "mob" form type.
        hotKeys.getChildAt(0).performClick();
        MenuItem mobile = opened(menu, "mob");
        assertEquals(1, mobile.getSid());
        // the service's details stay open when the screen is recreated, as on rotation
        ActivityController<ServiceDetailsActivity> details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                new Intent(menu, ServiceDetailsActivity.class).putExtra(ServiceDetailsActivity.ITEM, mobile)).setup();
        // recreate destroys the activity and builds it again from its saved state; the details
        // screen must not finish on the way.
        details.recreate();
        assertFalse(details.get().isFinishing());

        Toolbar toolbar = (Toolbar) menu.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        // Each query filters the same list in place; "вод" matches by name.
        search.setQuery("вод", false);
        assertEquals(Arrays.asList("Водоканал"), names(menu));
        // "20" matches no name here but the number of the gas service, 20.
        search.setQuery("20", false);
        assertEquals(Arrays.asList("Газ: пополнение карты"), names(menu));
        // A query with no match shows the empty view, and clearing the query hides it again.
        search.setQuery("нет такой", false);
        assertTrue(menu.findViewById(R.id.menu_list_empty).isShown());
        search.setQuery("", false);
        assertFalse(menu.findViewById(R.id.menu_list_empty).isShown());

        ListView list = (ListView) menu.findViewById(R.id.menu_list_view);
        // Item 1 of the top layer, ЖКХ, opens its layer in the same list; idling lets the new
        // items show.
        list.performItemClick(null, 1, 1);
        Jobs.idle();
        assertEquals(Arrays.asList("Водоканал", "Газ: пополнение карты"), names(menu));
        ((ListView) menu.findViewById(R.id.menu_list_view)).performItemClick(null, 1, 1);
        // Item 1 of that layer is the gas service, which opens with the "adv" form type.
        assertEquals(20, opened(menu, "adv").getSid());
    }

    /**
     * The tabs flavor, whose switch the entry screen reads when it is shown; the start drops the
     * earlier test's receivers, which would read it too.
     */
    @Test
    public void opensTheMenuKeysAsTabs() throws ReflectiveOperationException {
        // The switch is set before the app starts, because the entry screen reads it when shown.
        System.setProperty(DemoApplication.SWITCH_PROPERTY + "WITH_TABS", "true");
        try {
            Activity entry = Terminal.start();
            // Once the references arrive, the entry screen's second button is labelled after the
            // menu's second key, ЖКХ.
            Jobs.await("the menu keys", () -> ((Button) entry.findViewById(R.id.entry_two)).getText().toString().equals("ЖКХ"));
            Jobs.click(entry, R.id.entry_two);
            Activity pager = Jobs.follow(entry);
            assertEquals(MenuPagerActivity.class, pager.getClass());
            // The pager shows the services of the ЖКХ layer, the same two the list showed.
            assertEquals(Arrays.asList("Водоканал", "Газ: пополнение карты"), names(pager));
        } finally {
            System.clearProperty(DemoApplication.SWITCH_PROPERTY + "WITH_TABS");
        }
    }
}
