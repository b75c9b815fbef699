/*
 * Abstract fragment that shows a menu tree, taken from the root Group a subclass supplies, as a
 * ListView of groups and items plus a row of hotkey buttons, with search and pull-to-refresh.
 * onCreateView inflates and wires the views and injects updateManager. While resumed, a local
 * broadcast receiver for "action_update_menu" rebuilds the list through onMenuUpdate, and the
 * fragment detaches itself if it is not the current tab of a "menu_pager" parent. Typing a query
 * runs a SearchVisitor over the current group and lists only the matches; an empty query restores
 * the full menu. Choosing a group opens a LayerMenuFragment, and choosing an item goes through
 * Launcher.open, while the controlsState bits gate the refresh and search actions.
 */
package ru.torteza.pay.gui.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.R;
import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.model.GroupListItem;
import ru.torteza.pay.model.GroupListener;
import ru.torteza.pay.model.ListItem;
import ru.torteza.pay.model.MenuListItem;
import ru.torteza.pay.model.MenuListener;
import ru.torteza.pay.update.ClearAfterUpdateListener;
import ru.torteza.pay.update.UpdateManager;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Group;
import slat.model.MenuKey;

public abstract class BaseMenuFragment extends BaseFragment implements SearchView.OnQueryTextListener, GroupListener, MenuListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SearchView searchView;
    private MenuItem refresh, searchItem;
    private TextView menu_list_empty;
    private ListView listView;
    private Group group;
    private LinearLayout hotkeyPanel;
    private LinearLayout menuHotkey;
    private View rootView;
    private String local;
    /**
     * On each update broadcast it first pops the whole back stack when the "is_need_clear" extra
     * is true and the content fragment is a MenuPagerFragment, then rebuilds the list; it does
     * nothing once the fragment has no activity.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getBaseFragmentActivity() != null) {
                Fragment fragment = getBaseFragmentActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
                if (intent.getBooleanExtra("is_need_clear", false)) {
                    if (fragment != null && fragment instanceof MenuPagerFragment) {
                        FragmentUtilsV2.popBackAllStack(getBaseFragmentActivity());
                    }
                }
                onMenuUpdate();
            }
        }
    };
    /**
     * Set by the component manager in onCreateView and used by the swipe-refresh callback, so
     * refresh only works after injection.
     */
    @Inject
    UpdateManager updateManager;

    /**
     * Bit set of the STATE_SHOW_* flags; an action is visible only while its bit is set, and
     * showProgress clears both bits while loading.
     */
    private int controlsState;
    /**
     * Flag values are 2 and 4, so they can be combined and tested independently with & and |.
     */
    private static final int STATE_SHOW_REFRESH = 1 << 1;
    private static final int STATE_SHOW_SEARCH = 1 << 2;
    private static final short emptyId = -1;
    /**
     * Compared with each MenuKey's sort order in updateView; nothing in this class reassigns it,
     * so only MenuKeys with sort order -1 add group ids to the filter.
     */
    private short sortOrder = emptyId;

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so updates are applied only while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("action_update_menu"));
        // The cast assumes any "menu_pager" fragment is a MenuPagerFragment; if this fragment's
        // tag is not the pager's current tab (or the tab name is null), it hides its root and
        // detaches, leaving only the current tab's menu attached.
        Fragment parent = getBaseFragmentActivity().getSupportFragmentManager().findFragmentByTag("menu_pager");
        if (parent != null) {
            String tabTag = ((MenuPagerFragment) parent).getCurrentTabName();
            if (tabTag == null || !tabTag.equals(getTag())) {
                rootView.setVisibility(View.GONE);
                getFragmentManager().beginTransaction().detach(this).commit();
            }
        }
        // Turned on here and off in onPause, so only the resumed menu fragment contributes the
        // search and refresh actions.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        setHasOptionsMenu(false);
    }

    View newView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_menu, container, false);
        rootView = newView.findViewById(R.id.root_view);
        // Injection has to happen before the refresh listener below can be triggered, since that
        // listener dereferences updateManager.
        BaseApplication.getComponentManager().inject(this);
        local = getBaseApplication().getAppLocale().getLanguage();
        // Both actions start out allowed; onMenuUpdate and showProgress change the bits later.
        controlsState = STATE_SHOW_REFRESH | STATE_SHOW_SEARCH;
        mSwipeRefreshLayout = (SwipeRefreshLayout) newView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_color);
        listView = (ListView) newView.findViewById(R.id.menu_list_view);
        menu_list_empty = (TextView) newView.findViewById(R.id.menu_list_empty);
        hotkeyPanel = (LinearLayout) newView.findViewById(R.id.menu_hotkey_list);
        menuHotkey = (LinearLayout) newView.findViewById(R.id.menu_hotkey);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull both reruns the menu task and asks the update manager for a fresh update.
                new MenuTask(BaseMenuFragment.this).execute();
                updateManager.update(new ClearAfterUpdateListener(getApplication()));
            }
        });
        getBaseFragmentActivity().getActivityActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        return newView;
    }

    protected void showHotkeyPanel(boolean show) {
        // menuHotkey is null until onCreateView runs, so calls made before that are ignored.
        if (menuHotkey != null) {
            menuHotkey.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu == null) return;
        // Clearing first keeps repeated calls from stacking duplicate items before the menu
        // resource and the activity's own items are added.
        menu.clear();
        inflater.inflate(R.menu.menu, menu);
        getBaseFragmentActivity().onCreateOptionsMenu(menu);

        searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
        }

        refresh = menu.findItem(R.id.action_refresh_menu);
        // Applies the current controlsState to the freshly found items, since they did not exist
        // when the state last changed.
        updateControlState();

    }

    private void updateControlState() {
        if (refresh != null) {
            // Refresh needs both its bit and the subclass's isShowRefresh.
            refresh.setVisible((controlsState & STATE_SHOW_REFRESH) > 0 && isShowRefresh());
        }
        if (searchView != null) {
            // Search is shown only when the group and both of its lists are non-null, they are not
            // both empty, and the search bit is set; for example a root with 0 subgroups and 0
            // items hides search even with the bit set.
            searchItem.setVisible(group != null &&
                    group.getGroups() != null &&
                    group.getMenuItems() != null &&
                    (
                            !(group.getGroups().isEmpty() && group.getMenuItems().isEmpty())
                                    && (controlsState & STATE_SHOW_SEARCH) > 0
                    )
            );
        }
    }

    @Override
    public void showProgress(final boolean progress) {
        if (progress) {
            // Loading hides both actions; finishing restores both bits.
            controlsState &= ~STATE_SHOW_REFRESH;
            controlsState &= ~STATE_SHOW_SEARCH;
        } else {
            controlsState |= STATE_SHOW_REFRESH;
            controlsState |= STATE_SHOW_SEARCH;
        }
        updateControlState();
        if (getActivity() != null && mSwipeRefreshLayout != null) {
            // setRefreshing is posted to the layout's queue so it runs after the layout is ready;
            // it is skipped when detached from an activity.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(progress);
                }
            });
        }
    }

    protected void onRefreshComplete() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh_menu) {
            // Returning false for every item, refresh included, lets normal menu processing
            // continue to other handlers.
            new MenuTask(this).execute();
        }

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit is left to the SearchView's default handling; filtering is done on each text
        // change instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A non-empty query shows only the matching items, with no groups; clearing the text
        // rebuilds the full menu, re-reading the root.
        if (newText.length() > 0) {
            SearchVisitor sv = new SearchVisitor(newText);
            MenuUtils.process(group, sv);
            updateView(null, sv.getItems());
        } else {
            onMenuUpdate();
        }
        return false;
    }

    protected void onMenuUpdate() {
        // The root is fetched again from the subclass on every call; a null root leads to the
        // empty-list path in updateView.
        group = getRoot();
        if (group != null) {
            updateView(group.getGroups(), group.getMenuItems());
        } else {
            updateView(null, null);
        }
        // Re-enables search after a rebuild, since a search-result list may have left it in any
        // state.
        controlsState |= STATE_SHOW_SEARCH;
        updateControlState();
    }

    protected void updateView(List<Group> groups, List<slat.model.MenuItem> menuItems) {
        // Nothing is redrawn until the references and their menu are loaded, so the previous list
        // stays on screen.
        if (getApplication().getReferences() == null ||
                getApplication().getReferences().getMenu() == null) {
            return;
        }
        List<MenuKey> menuKeys = getApplication().getReferences().getMenu().getMenuKeys();
        List<Integer> idServiceGroup = new ArrayList<>();
        // Builds the allowed group-id filter from MenuKeys whose sort order matches sortOrder and
        // that carry a service group id; an empty filter lets every id through in checkId.
        if (menuKeys != null && !menuKeys.isEmpty()) {
            for (MenuKey mk: menuKeys) {
                if (mk.getSortOrder() == sortOrder && mk.getIdServiceGroup() != null)
                    idServiceGroup.add(mk.getIdServiceGroup());
            }
        }
        List<MenuListItem> servicesHotkey = new LinkedList<>();
        List<ListItem> items = new LinkedList<>();
        if (hotkeyPanel != null) hotkeyPanel.removeAllViews();
        if (groups != null) {
            for (Group g : groups) {
                // A group is listed only if its name does not start with "#", it has at least one
                // subgroup or item, and its id passes the filter; only its direct items with a
                // non-zero hotkey become hotkey buttons.
                if (! g.getName().startsWith("#")
                        && ( (g.getGroups() != null && ! g.getGroups().isEmpty())
                        || (g.getMenuItems() != null && ! g.getMenuItems().isEmpty()) )
                        && checkId(idServiceGroup, g.getId())) {
                    items.add(new GroupListItem(g, this, local));
                    if (g.getMenuItems() != null) {
                        for (slat.model.MenuItem mi : g.getMenuItems()) {
                            if (mi != null && mi.getHotKey() != 0)
                                servicesHotkey.add(new MenuListItem(mi, this, local));
                        }
                    }
                }
            }
        }
        if (menuItems != null) {
            for (slat.model.MenuItem mi : menuItems) {
                // Top-level items are filtered by the id of the group they belong to, not by their
                // own id.
                if (checkId(idServiceGroup, mi.getIdGroup())) {
                    items.add(new MenuListItem(mi, this, local));
                }
            }
        }
        // Orders buttons by ascending hotkey number, e.g. hotkeys 3, 1, 2 become buttons in the
        // order 1, 2, 3.
        Collections.sort(servicesHotkey, new Comparator<MenuListItem>() {
            @Override
            public int compare(MenuListItem o1, MenuListItem o2) {
                return o1.getItem().getHotKey() - o2.getItem().getHotKey();
            }
        });
        if (!servicesHotkey.isEmpty()) {
            for (MenuListItem mi: servicesHotkey) {
                Button btn = new Button(getActivity());
                btn.setOnClickListener(new HotKeyClickListener(mi));
                btn.setText(mi.toString());
                // Width 195 is in pixels, height wraps, and weight 100 shares the remaining panel
                // space equally among the buttons.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(195, ViewGroup.LayoutParams.WRAP_CONTENT, 100);
                lParams.gravity = Gravity.CENTER;
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                btn.setLayoutParams(lParams);
                if (hotkeyPanel != null)
                    hotkeyPanel.addView(btn);
            }
            showHotkeyPanel(true);
        } else {
            showHotkeyPanel(false);
        }
        // Builds a new adapter on every rebuild, and the click listener gets the same list, so
        // list positions map to the same items.
        if( !items.isEmpty() ) {
            MenuAdapter adapter = new MenuAdapter(getBaseFragmentActivity(), items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ClickListener(items));
            updateGuiIfMenuEmpty(false);
        } else {
            // Looks the views up again from newView if any of them is null, because
            // updateGuiIfMenuEmpty dereferences them directly.
            if(mSwipeRefreshLayout == null){
                mSwipeRefreshLayout = (SwipeRefreshLayout) newView.findViewById(R.id.swipe_container);
            }
            if(listView == null){
                listView = (ListView) newView.findViewById(R.id.menu_list_view);
            }
            if(menu_list_empty == null){
                menu_list_empty = (TextView) newView.findViewById(R.id.menu_list_empty);
            }
            updateGuiIfMenuEmpty(true);
        }
    }

    /**
     * Hides the whole swipe container, list included, when there is nothing to show, and shows the
     * empty label in its place.
     */
    private void updateGuiIfMenuEmpty(boolean isEmpty){
        menu_list_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if(isEmpty){
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    // An empty filter list accepts every id
    private boolean checkId(List<Integer> mainId, int compareId) {
        boolean result = true;
        if (!mainId.isEmpty()) {
            result = false;
            for (Integer mainItem: mainId) {
                // mainItem is an Integer unboxed for the comparison, so ids are compared by value;
                // e.g. with filter [5, 7], id 7 gives true and id 3 gives false.
                if (mainItem == compareId) {
                    return true;
                }
            }
        }
        return result;
    }

    @Override
    public void onGroup(Group group) {
        Logger.e("++++ onGroup(Group group)");
        LayerMenuFragment layerMenuFragment = new LayerMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        layerMenuFragment.setArguments(bundle);
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
        int resId;
        String tag = null;
        FragmentManager manager = baseFragmentActivity.getSupportFragmentManager();
        // Inside a pager the layer goes into the tab content and takes the current tab's name as
        // its tag; otherwise it goes into fragment_content on laptop layouts and into
        // fragment_entry elsewhere.
        if (manager.findFragmentByTag("menu_pager") != null) {
            resId = R.id.realtabcontent;
            tag = ((MenuPagerFragment) manager.findFragmentByTag("menu_pager")).getCurrentTabName();
        } else {
            if (baseFragmentActivity.isLaptop()) {
                resId = R.id.fragment_content;
            } else {
                resId = R.id.fragment_entry;
            }
        }
        // Detaching this fragment in the same transaction and adding it to the back stack means
        // back navigation brings the menu back.
        manager.beginTransaction().detach(this).replace(resId, layerMenuFragment, tag).addToBackStack(null).commit();
    }

    @Override
    public void onMenuItem(slat.model.MenuItem item) {
        // Passes no scenario data and this fragment as the one to detach.
        Launcher.open(item, (BaseFragmentActivity) getActivity(), null, this);
    }


    /**
     * Subclasses supply the root group; returning null shows the empty-menu label.
     */
    protected abstract Group getRoot();

    /**
     * Extra condition from the subclass that must hold for the refresh action to be visible.
     */
    protected abstract boolean isShowRefresh();

    /**
     * Runs the bound item's process() when its hotkey button is clicked.
     */
    private static class HotKeyClickListener implements View.OnClickListener {

        private ListItem item;

        private HotKeyClickListener(ListItem items) {
            this.item = items;
        }

        @Override
        public void onClick(View v) {
            item.process();
        }
    }

    private static class ClickListener implements AdapterView.OnItemClickListener {
        private List<ListItem> items;

        private ClickListener(List<ListItem> items) {
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
            // The position indexes the list the adapter was built from, so both must stay the same
            // list.
            items.get(position).process();
        }
    }
}
