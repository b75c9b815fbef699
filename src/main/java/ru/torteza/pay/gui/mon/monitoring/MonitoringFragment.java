/*
 * Shows the monitored points in a swipe-to-refresh RecyclerView and passes user actions (refresh,
 * search text, navigation-list selection, item clicks) to a MonitoringController. The controller
 * calls back through the IMonitoringView methods updateView, showProgress and errorView. Each
 * updateView builds a new MonitoringAdapterV2 from the points, search text and check value it is
 * given. When the "show_subagent" preference is on, a snackbar holding a filter switch appears
 * while the list is dragged and hides on a timer. The controller is created in onCreateView, and
 * the later callbacks use it.
 */
package ru.torteza.pay.gui.mon.monitoring;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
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
import android.widget.CompoundButton;
import android.widget.Switch;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IHolderLongClickListener;
import ru.torteza.pay.gui.mon.pointdetal.PointDetailActivity;
import ru.torteza.pay.gui.mon.pointdetal.PointDetailFragment;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Point;

public class MonitoringFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
        android.support.v7.widget.SearchView.OnQueryTextListener, IMonitoringView,
        IHolderLongClickListener<Point>, IHolderClickListener<Point> {

    /**
     * Milliseconds the filter snackbar stays visible after scrolling stops, before the timer task
     * dismisses it.
     */
    private static final int TIME_SHOW = 3000;
    private MonitoringController controller;
    private View newView;
    private RecyclerView listView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MenuItem refresh;
    private MenuItem searchItem;
    private Snackbar mSnackbar;
    private Switch filter;
    private LayoutInflater inflater;
    private Timer timer;
    /**
     * One listener instance is kept so that onCreateOptionsMenu can remove it before adding it
     * again, which keeps it registered at most once.
     */
    private final LocalInScrollListener scrollListener = new LocalInScrollListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;

        // A new Timer is made each time the view is created, and LocalInScrollListener replaces it
        // whenever scrolling goes idle.
        timer = new Timer();

        newView = inflater.inflate(R.layout.fragment_monitoring, container, false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) newView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);

        // The listener reads controller only when the user swipes, which can only happen after the
        // assignment further down in this method.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                controller.forceUpdate();
            }
        });

        listView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.listView);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(llm);


        // Created last, after the views exist, from the saved-state bundle; the menu, search,
        // selection and click callbacks all use controller.
        controller = new MonitoringController(this, savedInstanceState);

        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the activity's navigation list with the monitoring_condition entries and sets this
        // fragment as its selection listener, which leads to onItemSelected.
        initBaseMenu(true, null, this.getResources().getStringArray(R.array.monitoring_condition), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.monitoring, menu);
        refresh = menu.findItem(R.id.action_refresh_monitoring);
        searchItem = menu.findItem(R.id.mon_search);

        android.support.v7.widget.SearchView searchView = (android.support.v7.widget.SearchView) android.support.v4.view.MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        // Restores the search text held by the controller without submitting it.
        searchView.setQuery(controller.getSearchParam(), false);
        // The menu can be created more than once, so any earlier snackbar is dismissed before a
        // new one replaces it.
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
        mSnackbar = createSnackbar(this.inflater, controller);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The preference is stored as a string and compared without regard to case, so "TRUE" also
        // turns on the scroll-driven filter snackbar.
        boolean showFilter = "true".equalsIgnoreCase(preferences.getString("show_subagent", "false"));
        listView.removeOnScrollListener(scrollListener);
        if (showFilter) {
            listView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
            result = true;
        } else if (item.getItemId() == R.id.action_refresh_monitoring) {
            controller.forceUpdate();
        }
        // The home item consumes the event, while the refresh item starts an update but still
        // falls through to super, because result stays false.
        return result ? result : super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each change stores the text in the controller and rebuilds the list from the points it
        // already holds, without loading again.
        controller.setSearchParam(newText);
        updateView(this.controller.getPoints(), controller.getSearchParam(), controller.getCheck());
        return true;
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.onSaveInstanceState(outState);
    }

    @Override
    public void updateView(List<Point> points, String newText, final int type) {
        if (isAdded()) {
            MonitoringAdapterV2 adapter = new MonitoringAdapterV2(getBaseFragmentActivity(), points, type, newText, this, this);

            // With zero or one item the list is hidden and the old adapter stays attached; a later
            // call with more items sets the new adapter and shows the list again.
            if (adapter.getItemCount() <= 1) {
                errorView(true);
            } else {
                listView.setAdapter(adapter);
                errorView(false);
            }
        }
    }

    private Snackbar createSnackbar(LayoutInflater inflater, CompoundButton.OnCheckedChangeListener listener) {
        // An indefinite snackbar with empty text serves only as a container: the switch layout is
        // added to its view, and the given listener (the controller) receives the switch changes.
        Snackbar snackbar = Snackbar.make(newView, "", Snackbar.LENGTH_INDEFINITE).setAction("Action", null);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        View snackView = inflater.inflate(R.layout.snackbar_view, null);
        filter = (Switch) snackView.findViewById(R.id.snap_switch);
        filter.setOnCheckedChangeListener(listener);
        filter.setChecked(controller.isCheck());
        layout.addView(snackView);
        return snackbar;
    }

    @Override
    public void showProgress(final boolean progress) {
        if (getActivity() != null) {
            if (mSwipeRefreshLayout != null) {
                // setRefreshing is posted to the layout's message queue rather than called
                // directly.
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
            if (searchItem != null) {
                searchItem.setVisible(progress ? false : true);
            }
            // While loading, the refresh item, the search item and the navigation list are hidden;
            // afterwards the navigation list comes back with the controller's position selected.
            if (!progress) {
                getBaseFragmentActivity().showNavList();
                if (controller != null) {
                    getBaseFragmentActivity().setSelectedItemNavList(controller.getItemPosition());
                }
            } else {
                getBaseFragmentActivity().hideNavList();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
        }
        // Cancelling the timer drops any pending snackbar dismissal.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void errorView(boolean error) {
        if (error) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLongClick(Point object) {
        controller.sendCmd(object);
    }

    @Override
    public void onClick(Point point) {
        Bundle args = new Bundle();
        // The point is sent to the detail screen as a Serializable under the key "point".
        args.putSerializable("point", point);
        FragmentUtilsV2.openNextViewUseStack(getBaseFragmentActivity(), PointDetailActivity.class, new PointDetailFragment(), args);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int postiton, long id) {
        if (controller != null) {
            this.controller.setItemPosition(postiton);
            updateView(this.controller.getPoints(), controller.getSearchParam(), controller.getCheck());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Shows the filter snackbar while the user drags the list and hides it TIME_SHOW ms after
     * scrolling stops.
     */
    private class LocalInScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Dragging cancels any pending dismissal; a cancelled Timer cannot schedule again, so
            // the idle branch makes a new one.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (!mSnackbar.isShown()) {
                    mSnackbar.show();
                }
                timer.cancel();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                timer.cancel();
                timer = new Timer();
                // For example, if scrolling goes idle at time t, the task dismisses the snackbar
                // at t + 3000 ms unless a later drag or settle cancels the timer first.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mSnackbar.dismiss();
                    }
                }, TIME_SHOW);
            } else {
                // Settling after a fling also cancels the pending dismissal.
                timer.cancel();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

}
