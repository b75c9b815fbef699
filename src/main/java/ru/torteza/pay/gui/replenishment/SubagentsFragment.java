/*
 * Drives a two-tab screen. The replenish tab lists subagents filtered by a search field, and the
 * transfers tab lists transfers for a direction picked in the activity's navigation list. Tab
 * changes, search text, navigation picks, swipe-to-refresh and the refresh menu item all lead to
 * updateView, which asks the SubagentsController for the active tab's list. The controller answers
 * through updateSubagentView or updateTransferView. Each of these builds a new adapter and
 * switches between the list and its not-found text. Tapping a row opens the replenishment or
 * transfer-info screen, passing the item and the current direction in a Bundle.
 */
package ru.torteza.pay.gui.replenishment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.replenishment.replenish.ReplenishmentActivity;
import ru.torteza.pay.gui.replenishment.replenish.ReplenishmentFragment;
import ru.torteza.pay.gui.replenishment.transfers.TransferInfoActivity;
import ru.torteza.pay.gui.replenishment.transfers.TransferInfoFragment;
import ru.torteza.pay.gui.replenishment.transfers.TransfersAdapterV2;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Subagent;
import slat.model.Transfer;

public class SubagentsFragment extends BaseFragment implements TabHost
        .OnTabChangeListener, AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener, ISubagentsView {
    public static final String TAB_REPLENISH = "replenish";
    public static final String TAB_TRANSFERS = "transfers";

    /**
     * True while the replenish tab is active. It decides which list updateView requests and which
     * panel updateTab shows.
     */
    private boolean IS_TAB_REPLENISH;
    private SwipeRefreshLayout mSwipeRefreshLayoutSubagent;
    private BaseFragmentActivity baseFragmentActivity;
    private View fragmentView;
    private TabHost tabs;
    private MenuItem searchItem;
    private RecyclerView subagentListView;
    private RecyclerView transfersInRefresh;
    private MenuItem refresh;
    /**
     * Transfer direction counted from 1; navigation position p becomes p + 1.
     */
    private int direction = SubagentsActivity.DIRECTION_SEND;
    /**
     * Current search text, which is applied only to the subagent list.
     */
    private String findText = "";
    private TextView transfer_not_found;
    private TextView subagent_not_found;
    // признак первого перехода на вкладку трансферов
    private boolean isFirstTab = true;
    private SubagentsController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i("++++ SubagentsFragment.onCreateView()");
        fragmentView = inflater.inflate(R.layout.fragment_subagent, container, false);
        // Tab 0 is the replenish tab, so the flag starts true every time the view is created.
        IS_TAB_REPLENISH = true;

        mSwipeRefreshLayoutSubagent = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_container_subagent);
        mSwipeRefreshLayoutSubagent.setColorSchemeResources(R.color.swipe_color);

        baseFragmentActivity = (BaseFragmentActivity) getActivity();
        subagentListView = (RecyclerView) mSwipeRefreshLayoutSubagent.findViewById(R.id.refresh_subagent);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        subagentListView.setLayoutManager(llm);

        // Pulling to refresh reloads the active tab's list and bypasses the cached data.
        mSwipeRefreshLayoutSubagent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forseUpdateView();
            }
        });


        transfersInRefresh = (RecyclerView) mSwipeRefreshLayoutSubagent.findViewById(R.id.refresh_transfer);
        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity());
        transfersInRefresh.setLayoutManager(llm1);


        tabs = (TabHost) fragmentView.findViewById(android.R.id.tabhost);

        subagent_not_found = (TextView) fragmentView.findViewById(R.id.subagent_not_found);
        transfer_not_found = (TextView) fragmentView.findViewById(R.id.transfer_not_found);

        // setup must run before addTab when the TabHost is looked up by id instead of being hosted
        // by a TabActivity.
        tabs.setup();
        TabHost.TabSpec spec;

        spec = tabs.newTabSpec(TAB_REPLENISH);
        spec.setContent(R.id.refresh_subagent);
        spec.setIndicator(getResources().getString(R.string.subagent_repltab));
        tabs.addTab(spec);

        spec = tabs.newTabSpec(TAB_TRANSFERS);
        spec.setContent(R.id.refresh_transfer);
        spec.setIndicator(getResources().getString(R.string.subagent_trnstab));
        tabs.addTab(spec);

        // The listener is attached after tab 0 is selected, so this initial selection does not
        // call onTabChanged.
        tabs.setCurrentTab(0);
        tabs.setOnTabChangedListener(this);

        // The saved state is handed over so the controller can restore its model and the last
        // transfer direction.
        controller = new SubagentsController(this, savedInstanceState);
        return fragmentView;
    }

    @Override
    public void updateTransferView(List<Transfer> list, int direction) {
        // Tapping a transfer row opens TransferInfoActivity with a TransferInfoFragment.
        TransfersAdapterV2 adapter = new TransfersAdapterV2(list, baseFragmentActivity, direction, new LocalItemClickListener(new TransferInfoFragment(), TransferInfoActivity.class));
        transfersInRefresh.setAdapter(adapter);
        updateEmptyView(adapter.getItemCount(), transfersInRefresh, transfer_not_found);
    }

    @Override
    public void updateSubagentView(List<Subagent> list, String param) {
        // The adapter sorts and filters by param, so the empty check counts only matching rows.
        // For example, a search that matches nothing shows subagent_not_found.
        SubagentAdapterV2 adapter = new SubagentAdapterV2(list, baseFragmentActivity, param, new LocalItemClickListener(new ReplenishmentFragment(), ReplenishmentActivity.class));
        subagentListView.setAdapter(adapter);
        updateEmptyView(adapter.getItemCount(), subagentListView, subagent_not_found);
    }

    /**
     * Shows the active tab's panel and hides the other one.
     */
    private void updateTab() {
        if (IS_TAB_REPLENISH) {
            fragmentView.findViewById(R.id.tab_subagent).setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.tab_transfer).setVisibility(View.GONE);
        } else {
            fragmentView.findViewById(R.id.tab_subagent).setVisibility(View.GONE);
            fragmentView.findViewById(R.id.tab_transfer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A count of zero hides the list and shows the not-found text; any other count does the
     * reverse.
     */
    private void updateEmptyView(int size, View view, TextView text_not_found) {
        if (size == 0) {
            view.setVisibility(View.GONE);
            text_not_found.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            text_not_found.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the tapped item under "item" and the fragment's direction under "direction". The
     * direction is read when the tap happens, not when the adapter was built.
     */
    private class LocalItemClickListener implements IHolderClickListener<Serializable> {
        private BaseFragment fragment;
        private String ITEM_TAG = "item";
        private Class<? extends BaseFragmentActivity> cls;

        public LocalItemClickListener(BaseFragment fragment, Class<? extends BaseFragmentActivity> cls) {
            this.fragment = fragment;
            this.cls = cls;
        }

        @Override
        public void onClick(Serializable serializable) {
            Bundle args = new Bundle();
            args.putSerializable(ITEM_TAG, serializable);
            args.putInt("direction", direction);

            FragmentUtilsV2.openNextViewUseStack(getBaseFragmentActivity(), cls, fragment, args);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the controller write the transfer direction into the same Bundle.
        controller.onSaveInstanceState(outState);
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    private void updateView() {
        updateView(false);
    }

    private void forseUpdateView() {
        updateView(true);
    }

    /**
     * Only the active tab's list is requested, and the other list keeps what it last showed.
     */
    private void updateView(boolean forse) {
        if (IS_TAB_REPLENISH) {
            controller.updateSubagent(findText, forse);
        } else {
            controller.updateTransfer(direction, forse);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Search is offered only on the replenish tab. The transfers tab shows the activity's
        // navigation list for picking a direction instead.
        if (TAB_REPLENISH.equals(tabId)) {
            baseFragmentActivity.setVisibilityTitle(true);
            baseFragmentActivity.hideNavList();
            searchItem.setVisible(true);
            IS_TAB_REPLENISH = true;
        } else if (TAB_TRANSFERS.equals(tabId)) {
            searchItem.setVisible(false);
            baseFragmentActivity.setVisibilityTitle(false);
            baseFragmentActivity.showNavList();
            IS_TAB_REPLENISH = false;
            // при первом переходе восстанавливаем сохранённое направление
            if (isFirstTab) {
                // getSelectedIndex is the direction minus one, so adding one restores the
                // controller's direction. For example, a saved 2 gives index 1 and direction 2.
                direction = controller.getSelectedIndex() + 1;
                baseFragmentActivity.setSelectedItemNavList(controller.getSelectedIndex());
                isFirstTab = false;
            }
        }
        // The new tab's list is requested first, and then updateTab swaps the visible panel.
        updateView();
        updateTab();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
            result = true;
        } else if (item.getItemId() == R.id.action_refresh_subagents) {
            forseUpdateView();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. It passes the transfer direction names and this fragment,
        // which implements OnItemSelectedListener, so navigation picks arrive in onItemSelected.
        initBaseMenu(true, getString(R.string.replenishment_title), getResources().getStringArray(R.array.transfers_direction), this, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.subagent, menu);

        refresh = menu.findItem(R.id.action_refresh_subagents);
        refresh.setVisible(false);// по умолчанию вкладка реплениш

        searchItem = menu.findItem(R.id.subagents_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        // Reapplies panel visibility once the menu exists.
        updateTab();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, because filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change reruns updateView without forcing, so cached subagents are filtered again
        // without a reload.
        findText = newText;
        updateView();
        return true;
    }

    /**
     * Hides the refresh item while loading and mirrors the loading state on the swipe spinner.
     * Posting defers setRefreshing to the view's message queue.
     */
    @Override
    public void showProgress(final boolean show) {
        if (refresh != null) {
            refresh.setVisible(!show);
        }

        if (mSwipeRefreshLayoutSubagent != null) {
            mSwipeRefreshLayoutSubagent.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayoutSubagent.setRefreshing(show);
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Turns the navigation position into a 1-based direction; for example, position 0 gives
        // DIRECTION_SEND 1. If the replenish tab is active, this refreshes subagents instead.
        direction = position + 1;
        updateView();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


}
