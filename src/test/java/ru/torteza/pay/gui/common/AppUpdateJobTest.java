package ru.torteza.pay.gui.common;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.torteza.pay.app.Terminal.*;

/**
 * The app update check of the entry screen's menu on a terminal without the store app,
 * which opens the build's update page. (With the store app the check reads the store's page on the
 * internet, which the tests do not reach.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class AppUpdateJobTest {

    @Test
    public void updateCheckOpensTheUpdatePage() throws Exception {
        EntryActivity entry = start();
        menu(entry, R.id.menu_item_update);
        Intent browser = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://tasks.vendor.example/distr/demo/", browser.getDataString());
    }
}
