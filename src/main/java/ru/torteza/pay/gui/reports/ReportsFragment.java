/*
 * Reports screen with two tabs: a statistics list driven by a condition dropdown in the activity's
 * navigation list, and a payment search over a SearchView. It creates a ReportsController and
 * sends dropdown selections, swipe and menu refreshes, and query changes to it. The controller
 * answers through the IReportsView methods, which swap RecyclerView adapters, toggle progress and
 * the refresh item, and rebuild the dropdown. A static tab flag decides whether a refresh reloads
 * statistics or repeats the search.
 */
package ru.torteza.pay.gui.reports;

import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.payments.PaymentsAdapter;
import ru.torteza.pay.util.FragmentUtilsV2;
import ru.torteza.pay.util.Utils;

import slat.model.PointStatisticsEntry;

public class ReportsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, TabHost.OnTabChangeListener, SearchView.OnQueryTextListener,IReportsView {

    private ArrayAdapter<String> adapter;
    private SearchView searchView;
    private ReportsController controller;
    /**
     * True from the start of a three-character search until its result or failure arrives; while
     * it is set, an empty filter result reads "searching" instead of "nothing found".
     */
    private boolean isSearching;

    private RecyclerView reportsList;
    private RecyclerView paymentsList;

    private final static String TAB_REPORT = "report";
    private final static String TAB_SEARCH = "search";
    /**
     * Static, so the tab flag is shared by all instances; onCreateView resets it to the report tab.
     */
    private static boolean isTabReport = true;

    private MenuItem searchItem;
    private TextView paymentNotFound;
    private MenuItem refresh;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Last dropdown position chosen; a refresh on the report tab reruns the controller with it.
     */
    private int conditionId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);
        
        // A new controller is created for each new view; it restores the model from
        // savedInstanceState when the bundle holds one.
        controller = new ReportsController(this, savedInstanceState);

        reportsList = (RecyclerView) view.findViewById(R.id.refresh_reports);
        reportsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        paymentNotFound = (TextView) view.findViewById(R.id.search_not_found);
        paymentsList  = (RecyclerView) view.findViewById(R.id.search_payments_list);
        paymentsList.setLayoutManager(new LinearLayoutManager(getActivity()));

        this.mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                udateView();
            }
        });

        setHasOptionsMenu(true);

        // The values are copied into an ArrayList because applyFilter later clears and refills the
        // adapter, which a fixed-size Arrays.asList list would reject with
        // UnsupportedOperationException.
        List<String> dropdownValues = Arrays.asList(getResources().getStringArray(R.array.stat_condition));
        adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, 
                new ArrayList<>(dropdownValues));

        TabHost tabs = (TabHost) view.findViewById(android.R.id.tabhost);
        tabs.setup();
        tabs.setCurrentTab(0);
        // Resets the shared flag, since every new view shows the first tab.
        isTabReport = true;
        TabHost.TabSpec spec = tabs.newTabSpec(TAB_REPORT);
        spec.setContent(R.id.refresh_reports);
        spec.setIndicator( getResources().getString(R.string.reports));
        tabs.addTab(spec);
        
        spec = tabs.newTabSpec(TAB_SEARCH);
        spec.setContent(R.id.search_payments_list);
        spec.setIndicator( getResources().getString(R.string.reports_tab_search));
        tabs.addTab(spec);
        tabs.setOnTabChangedListener(this);

        // The search tab starts with an empty list until a query reaches three characters.
        paymentsList.setAdapter(new PaymentsAdapter(new ArrayList<PayItem>(), getBaseFragmentActivity(), null, null));
        
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initBaseMenuAdapter(true, getString(R.string.reports), adapter, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.reports, menu);

        refresh = menu.findItem(R.id.action_refresh_reports);
        // Refresh stays hidden until a tab change or a finished load shows it.
        refresh.setVisible(false);

        inflater.inflate(R.menu.search, menu);
        searchItem = menu.findItem(R.id.action_payments_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        if(searchView != null) {
            searchView.setOnQueryTextListener(this);
            searchView.setIconifiedByDefault(false);
            // Search stays hidden while the report tab is active; onTabChanged shows it on the
            // search tab.
            searchItem.setVisible(false);
        }
    }

    /**
     * Refresh entry point for both the swipe gesture and the menu item. On the report tab it
     * reloads the current condition; otherwise it reruns the search flow with the current query.
     */
    private void udateView() {
        if(isTabReport) {
            controller.updateView(conditionId, adapter);
        } else {
            controller.updateView(searchView.getQuery().toString());
        }
    }

    @Override
    public boolean isFragmentAdded() {
         return isAdded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        } else  {
            if (item.getItemId() == R.id.action_refresh_reports) {
                udateView();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Switching tabs toggles the dropdown, the refresh and search items, and the keyboard; on
        // the search tab the current query is filtered again right away.
        if(TAB_REPORT.equals(tabId)) {
            isTabReport = true;
            if(getActivity() != null) {
                getBaseFragmentActivity().showNavList();

                if (refresh != null) {
                    refresh.setVisible(true);
                }

                paymentNotFound.setVisibility(View.GONE);
                Utils.hideInputMethod( getActivity(), 0);//Escape Keyboard

                if(searchItem != null) {
                    searchItem.setVisible(false);
                }
            }
        } else if(TAB_SEARCH.equals(tabId)) {
            isTabReport = false;
            if(getActivity() != null) {
                getBaseFragmentActivity().hideNavList();
                if (refresh != null) {
                    refresh.setVisible(false);
                }
                searchView.requestFocus();
                paymentNotFound.setText(R.string.search_enter);
                paymentsList.setVisibility(View.GONE);
                paymentNotFound.setVisibility(View.VISIBLE);
                Utils.showInputMethod(getActivity(), 0);//Call Keyboard
                queryRefresh();

                if(searchItem != null) {
                    searchItem.setVisible(true);
                }
            }
        }
    }

    /**
     * Reapplies paymentsFilter to whatever text is in the search view.
     */
    public void queryRefresh(){
        paymentsFilter(searchView.getQuery().toString());
    }

    /**
     * setRefreshing is posted to the swipe layout so that it runs after the layout is ready; the
     * refresh item is hidden while progress shows.
     */
    @Override
    public void showProgress(final boolean progress) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(progress);
                    }
            });
        }
        if (refresh != null) {
            refresh.setVisible(!progress);
        }
    }

    /**
     * Inflates the table row layout as a standalone header and fills its columns with titles
     * instead of values.
     */
    public View createHeader() {
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View header = inflater.inflate(R.layout.layout_reports, null);
        TextView serviceName = (TextView) header.findViewById(R.id.reports_item_name);
        TextView serviceCount = (TextView) header.findViewById(R.id.reports_item_numbers);
        TextView serviceReceivedSum = (TextView) header.findViewById(R.id.reports_item_received);
        TextView serviceCommissionSum = (TextView) header.findViewById(R.id.reports_item_commission);
        TextView serviceIncomeSum = (TextView) header.findViewById(R.id.reports_item_income);

        serviceName.setText(getString(R.string.reports_service_name));
        serviceCount.setText(R.string.reports_qty_payment);
        serviceReceivedSum.setText(R.string.reports_total_received);
        serviceCommissionSum.setText(R.string.commission);
        serviceIncomeSum.setText(R.string.reports_total_income);

        return header;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing is ignored on the report tab, so no search runs there.
        if (!isTabReport) {
            controller.updateView(newText);
        }
        return false;
    }

    @Override
    public void paymentsFilter(String value) {
        // Under three characters the list is hidden behind the prompt; at exactly three the
        // searching text shows before the cached items are filtered.
        if(value.length() < 3) {
            paymentNotFound.setText(getResources().getString(R.string.search_enter));
            paymentsList.setVisibility(View.GONE);
            paymentNotFound.setVisibility(View.VISIBLE);
        } else if (value.length() == 3) {
            paymentsList.setVisibility(View.GONE);
            paymentNotFound.setVisibility(View.VISIBLE);
            paymentNotFound.setText(getResources().getString(R.string.search_searching));
        }

        // For three or more characters the list is rebuilt from the cached payments; for example
        // "1234" keeps only items whose account contains "1234".
        if(value.length() >= 3) {
            PaymentsAdapter adapter = new PaymentsAdapter(controller.findPayItemsByText(value), getBaseFragmentActivity(), null, null);
            paymentsList.setAdapter(adapter);
            if (paymentsList.getAdapter().getItemCount() == 0) {
                paymentsList.setVisibility(View.GONE);
                paymentNotFound.setVisibility(View.VISIBLE);
                // An empty result reads "searching" while a search is running, otherwise "nothing
                // found".
                if (isSearching) {
                    paymentNotFound.setText(getResources().getString(R.string.search_searching));
                } else {
                    paymentNotFound.setText(getResources().getString(R.string.search_nothing_found));
                }
            } else {
                paymentNotFound.setVisibility(View.GONE);
                paymentsList.setVisibility(View.VISIBLE);
            }
            // At exactly three characters a search has just started and its listener ends the
            // progress, so progress is only stopped here for longer queries.
            if(value.length() != 3) {
                showProgress(false);
            }
        }
    }

    @Override
    public void updatePaymentView(List<PayItem> payItems) {
        // The full result is set briefly, then queryRefresh replaces it with the cached items
        // filtered by the current query.
        PaymentsAdapter adapter = new PaymentsAdapter(payItems, getBaseFragmentActivity(), null, null);
        paymentsList.setAdapter(adapter);
        setSearching(false);
        queryRefresh();
    }

    @Override
    public void updatePointStatistics(List<PointStatisticsEntry> pointStatisticsEntries) {
        // A new adapter is created for each result; ReportsAdapterV2 inserts a null slot into the
        // list passed to it.
        ReportsAdapterV2 adapter = new ReportsAdapterV2(pointStatisticsEntries, getBaseFragmentActivity());
        reportsList.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Each selection reloads statistics for that position or, for the last item, opens the
        // date dialog.
        conditionId = position;
        controller.updateView(conditionId, adapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public boolean isSearching() {
        return isSearching;
    }

    @Override
    public void setSearching(boolean isSearching) {
        this.isSearching = isSearching;
    }

    @Override
    public void updateControlState(boolean show, Date start, Date end, boolean drop) {
        // show true means loading: the refresh item and dropdown are hidden and the spinner runs.
        // When loading ends, the dropdown comes back only on the report tab, and its items are
        // rebuilt through applyFilter.
        if (refresh != null) {
            refresh.setVisible(!show);
        }

        if (isTabReport && !show) {
            getBaseFragmentActivity().showNavList();
        } else {
            getBaseFragmentActivity().hideNavList();
        }

        if(!show) {
            applyFilter(start, end, drop);
        }
        showProgress(show);
    }

    /**
     * With a date range the dropdown gets one extra item: four conditions c0 to c3 become c0, c1,
     * c2, the range text, c3. Index 3 (the range) is selected, and the last item stays the one the
     * controller treats as the date dialog. Without a range the original items return, and drop
     * also moves the selection to index 0.
     */
    public void applyFilter(Date startDate, Date endDate, boolean drop){
        adapter.clear();
        if(startDate != null && endDate != null){
            String statConditions[] = getResources().getStringArray(R.array.stat_condition);
            for (int i = 0; i <= statConditions.length; i++){
                if(i == statConditions.length - 1){
                    // Each date is formatted with the section-date pattern through MessageFormat.
                    String format = getString(R.string.payments_list_section_date);
                    adapter.add(MessageFormat.format(format, startDate) + " - "+ MessageFormat.format(format, endDate));
                } else if(i == statConditions.length) {
                    adapter.add(statConditions[i - 1]);
                } else {
                    adapter.add(statConditions[i]);
                }
            }
            adapter.notifyDataSetChanged();
            getBaseFragmentActivity().setSelectedItemNavList(statConditions.length - 1);
        } else {
            adapter.addAll(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.stat_condition))));
            adapter.notifyDataSetChanged();
            if(drop) {
                getBaseFragmentActivity().setSelectedItemNavList(0);
            }
        }
    }
}
