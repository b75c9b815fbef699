/*
 * Shows cash and coin collections in two tabs, with per-tab totals and a grand total.
 * Pull-to-refresh and the refresh menu item force a reload through CollectionListController.
 * Search text and the day chosen in the base menu only re-filter the cached data. The controller
 * calls back into updateCash, updateCoin and updateTotalSum, and tapping a row opens the details
 * screen with that item. The controller is created in onCreateView, so every callback that reaches
 * it assumes the view has been built.
 */
package ru.torteza.pay.gui.mon.collections;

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
import java.text.MessageFormat;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.mon.collections.detals.CollectionDetailsActivity;
import ru.torteza.pay.gui.mon.collections.detals.CollectionDetailsFragment;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.MoneyCollection;

public class CollectionListMainFragment extends BaseFragment
        implements TabHost.OnTabChangeListener, AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener,

        ICollectionListView {

    private static final String TAB_CASH = "tab_cash";
    private static final String TAB_COIN = "tab_COIN";

    private SwipeRefreshLayout updateLayout;

    private TextView totalSumView;
    private TabHost tabs;
    private RecyclerView cashList;
    private RecyclerView coinList;

    private TextView totalCashSum;
    private TextView totalCoinSum;

    private CollectionListController controller;
    private BaseFragmentActivity baseFragmentActivity;

    private int conditionId;
    private String sumFormat;
    private String dateFormat;
    private String totalSumFormat;

    /**
     * Current search text. It starts empty, so every point name matches until the user types.
     */
    private String findTest = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newView = inflater.inflate(R.layout.fragment_collections_main, container, false);

        baseFragmentActivity = (BaseFragmentActivity) getActivity();

        updateLayout = (SwipeRefreshLayout) newView.findViewById(R.id.swipe_container_collectors);
        // Any swipe gesture forces a reload, not just a re-filter of the cached data.
        updateLayout.setColorSchemeResources(R.color.swipe_color);
        updateLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceupdateView();
            }
        });

        tabs = (TabHost) newView.findViewById(android.R.id.tabhost);

        totalSumView = (TextView) newView.findViewById(R.id.collections_grand_total_sum);
        // Both lists and their total views are found inside the swipe layout, and showLayoutById
        // searches the same layout.
        cashList = (RecyclerView) updateLayout.findViewById(R.id.cash_list);
        cashList.setLayoutManager(new LinearLayoutManager(getActivity()));
        coinList = (RecyclerView) updateLayout.findViewById(R.id.coin_list);
        coinList.setLayoutManager(new LinearLayoutManager(getActivity()));

        totalCashSum = (TextView) updateLayout.findViewById(R.id.cash_total_sum);
        totalCoinSum = (TextView) updateLayout.findViewById(R.id.coin_total_sum);

        sumFormat = getString(R.string.number_currency_sum_format);
        dateFormat = getString(R.string.collections_item_date);
        totalSumFormat = getString(R.string.number_currency_sum_format);

        // The refresh spinner is restored before the controller exists. The updateLayout field is
        // already set at this point, so showProgress can post to it.
        if(savedInstanceState != null){
            showProgress(savedInstanceState.getBoolean("showProgressState"));
        }

        // The controller is built only after all views are found, because its callbacks write to
        // them.
        controller = new CollectionListController(this, savedInstanceState);

        initialiseTabHost();

        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the day labels and this fragment as listener, so choosing an entry arrives in
        // onItemSelected.
        initBaseMenu(true, getString(R.string.encashment),
                getResources().getStringArray(R.array.collections_condition), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        baseFragmentActivity.getMenuInflater().inflate(R.menu.collections, menu);

        // The search box reports each edit to onQueryTextChange. Submitting returns false and is
        // handled no further.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.mcl_search));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else if (item.getItemId() == R.id.action_refresh_mcl) {
            forceupdateView();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke re-filters the cached data. A reload happens only if the fragment is
        // detached.
        findTest = newText;
        updateView();
        return true;
    }

    @Override
    public void updateCash(final List<MoneyCollection> cash, int cashTotal) {
        updateTab(cash, cashTotal, R.id.tab_in_cash, cashList, totalCashSum);
    }

    @Override
    public void updateCoin(List<MoneyCollection> coin, int coinTotal) {
        updateTab(coin, coinTotal, R.id.tab_in_coin, coinList, totalCoinSum);
    }

    /**
     * A non-empty list gets a fresh adapter, and its total is shown in currency units: for
     * example, 250000 hundredths becomes 2500.0. An empty or null list hides the whole tab content
     * instead of showing an empty list.
     */
    private void updateTab(List<MoneyCollection> collection, int sumTotal, int tabId, RecyclerView List, TextView totalSum) {
        if (collection != null && !collection.isEmpty()) {
            CollectionListAdapterV2 adapter = new CollectionListAdapterV2(collection, sumFormat, dateFormat, new LocalHolderClick());
            List.setAdapter(adapter);

            // The same currency pattern as the rows is used.
            totalSum.setText(MessageFormat.format(totalSumFormat, sumTotal * 1.0 / 100));
            showLayoutById(tabId, View.VISIBLE);
        } else {
            showLayoutById(tabId, View.GONE);
        }
    }

    private void showLayoutById(int id, int visibility){
        updateLayout.findViewById(id).setVisibility(visibility);
    }

    @Override
    public void updateTotalSum(int cashTotal, int coinTotal){
        // The grand total adds cash and coin hundredths before scaling: for example, 150000 + 2550
        // gives 1525.5.
        totalSumView.setText(MessageFormat.format(getString(R.string.number_currency_sum_format),
                (cashTotal + coinTotal) * 1.0 / 100));
    }

    @Override
    public void updateError() {
        // Passing null for the list and views is acceptable because a null collection takes the
        // hide branch, which touches only the tab id.
        updateTab(null, 0, R.id.tab_in_cash, null, null);
        updateTab(null, 0, R.id.tab_in_coin, null, null);
    }

    private void updateView(){
        controller.updateCollection(findTest, false, conditionId);
    }

    private void forceupdateView(){
        controller.updateCollection(findTest, true, conditionId);
    }

    @Override
    public void showProgress(final boolean progress) {
        super.showProgress(progress);
        // The null check covers calls made before onCreateView has assigned the layout. Posting
        // defers setRefreshing until the layout's message queue runs it.
        if(updateLayout != null)
            updateLayout.post(new Runnable() {
                @Override
                public void run() {
                    updateLayout.setRefreshing(progress);
                }
            });
    }

    private class LocalHolderClick implements IHolderClickListener {

        @Override
        public void onClick(Object o) {
            Bundle args = new Bundle();
            // The clicked item must implement Serializable, or this cast throws. It travels to the
            // details fragment under the model's bundle key.
            Serializable item = (Serializable) o;
            args.putSerializable(CollectionListModel.COLLECTION_MODEL, item);
            FragmentUtilsV2.openNextViewUseStack(getBaseFragmentActivity(), CollectionDetailsActivity.class, new CollectionDetailsFragment(), args);
        }
    }

    private void initialiseTabHost(){
        // setup must run before tabs are added, because the TabHost is taken from the layout
        // rather than from a TabActivity.
        tabs.setup();
        TabHost.TabSpec spec;
        spec = tabs.newTabSpec(TAB_CASH);
        spec.setContent(R.id.tab_cash);
        spec.setIndicator(getResources().getString(R.string.collections_tab_notes));
        tabs.addTab(spec);
        spec=tabs.newTabSpec(TAB_COIN);
        spec.setContent(R.id.tab_coin);
        spec.setIndicator(getResources().getString(R.string.collections_tab_coins));
        tabs.addTab(spec);
        // The cash tab is shown first. The tab-change callback is attached only after both tabs
        // exist.
        tabs.setCurrentTab(0);

        tabs.setOnTabChangedListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the controller's model and day index into the same bundle the fragment saves.
        controller.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabChanged(String tag) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position becomes the day index: 0 is today and 1 is yesterday, as
        // interpreted by CollectionListModel.
        conditionId = position;
        updateView();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
