/*
 * Hosts the collection details screen. It inflates the layout, creates a controller that starts
 * loading at once, and then shows the loaded items in a list or an empty placeholder. It
 * implements ICollectionDetailsView, so the controller can drive a swipe-refresh spinner as the
 * progress indicator, check whether the fragment is still attached, and deliver the result to
 * onCollectionDetails.
 */
package ru.torteza.pay.gui.mon.collections.detals;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.MoneyCollectionItem;

public class CollectionDetailsFragment extends BaseFragment implements ICollectionDetailsView {

    /**
     * The root view is kept so that onCollectionDetails can find the list and the placeholder when
     * the data arrives.
     */
    private View newView;

    /**
     * Used only as a progress spinner: user swipes are switched off, and the controller toggles
     * refreshing.
     */
    private SwipeRefreshLayout updateLayout;

    private CollectionDetailsController controller;

    public CollectionDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_collection_detail, container, false);

        // Must be called before the controller starts loading, because the adapter reads this
        // inflater through getInflater.
        setInflater(inflater);

        setHasOptionsMenu(true);

        updateLayout = (SwipeRefreshLayout) newView.findViewById(R.id.for_progress_show_swipe);
        updateLayout.setColorSchemeResources(R.color.swipe_color);
        updateLayout.setEnabled(false);

        // A new controller is made on every onCreateView, so recreating the view reloads the
        // details.
        controller = new CollectionDetailsController(this, savedInstanceState, getArguments());

        controller.updateView();

        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();

        initBaseMenu(false, getString(R.string.collections_detail_title), null, null);
    }

    @Override
    public void showProgress(final boolean progress) {
        // Null until onCreateView has run; before that, progress changes are ignored.
        if (updateLayout != null) {
            updateLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateLayout.setRefreshing(progress);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button goes back, and the call still falls through to the base handling.
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    /**
     * Switches between list and placeholder by giving one of them weight 100 and the other weight
     * 0, both with height 0 inside the parent LinearLayout. Only the weighted view takes space.
     * Null (the error case) and an empty list both show the placeholder.
     */
    @Override
    public void onCollectionDetails(List<MoneyCollectionItem> items) {

        View emptyView = newView.findViewById(R.id.collection_detail_empty_view);
        View contentView = newView.findViewById(R.id.collection_detail_layout_view);

        if (items == null || items.isEmpty()) {
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100.0f));
            contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,0.0f));
        } else {

            // A fresh adapter is built on each delivery rather than refilling an existing one.
            CollectionDetailsAdapter adapter = new CollectionDetailsAdapter(this, items);

            ListView listView = (ListView) newView.findViewById(R.id.collection_detail_list_view);
            listView.setAdapter(adapter);

            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.0f));
            contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,100.0f));
        }
    }
}
