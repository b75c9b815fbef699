/*
 * Checks the cash-collection screens of the monitoring build. Agent01's terminal sends a payment
 * and a 150 RUB encashment, the entry screen's collect button opens the list, and the list's last
 * row opens that collection's details. Both adapters are filled only after loading, so every read
 * of them goes through Mon.await.
 */
package ru.torteza.pay.gui.mon;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.torteza.pay.R;
import ru.torteza.pay.StandIn;
import ru.torteza.pay.gui.common.EntryActivity;
import ru.torteza.pay.gui.mon.collections.CollectionListMainActivity;
import ru.torteza.pay.gui.mon.collections.detals.CollectionDetailsActivity;

import static org.junit.Assert.assertEquals;

/**
 * Cash collections: today's list of the points' encashments and the notes of one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandIn.App.class)
public class CollectionsTest {

    /** The monitoring build: isTerminal() false. */
    @ClassRule
    public static final TestRule MONITORING = StandIn.build("IsTerminal", false);

    @Test
    public void listsTodaysCollectionsAndShowsTheNotesOfOne() throws Exception {
        EntryActivity entry = Mon.entry();
        // The true flag makes Mon.pay also send an Encashment of 15000 kopecks, and that is the
        // collection this test opens.
        Mon.pay("9001234567", true);
        entry.findViewById(R.id.cash_collect).performClick();
        // Fails unless the click started CollectionListMainActivity; only then is that activity
        // created and shown.
        CollectionListMainActivity collections = Mon.next(entry, CollectionListMainActivity.class);
        RecyclerView cash = (RecyclerView) collections.findViewById(R.id.cash_list);
        // the newest comes last
        Mon.row(cash, Mon.await(() -> cash.getAdapter()).getItemCount() - 1).performClick();
        CollectionDetailsActivity details = Mon.next(collections, CollectionDetailsActivity.class);
        // The notes are read through Mon.await, which returns as soon as the details screen has
        // set an adapter, or fails after 20 s.
        ListView notes = (ListView) details.findViewById(R.id.collection_detail_list_view);
        // 150 RUB: one note of 100 and one of 50
        assertEquals(2, Mon.await(() -> notes.getAdapter()).getCount());
    }
}
