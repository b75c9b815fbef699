/*
 * Builds a row of tabs, one per menu key in the application's references, with each tab hosting
 * either the mobile provider screen or a RootMenuFragment rooted at the key's item or service
 * group. onCreateView inflates the layout, creates the controller and tab host and then fills the
 * tabs. setCurrentPosition, showTabs and getCurrentTabName therefore need the view to have been
 * created first. The tab host's visibility is carried over when the view is rebuilt, and switching
 * tabs empties the fragment manager's back stack.
 */
package ru.torteza.pay.gui.menu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.Arrays;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.pay.mobileV2.MobileProviderFragmentV2;

import slat.model.Group;
import slat.model.Menu;
import slat.model.MenuKey;

public class MenuPagerFragment extends BaseFragment {

	public static final String TAG = "menu_pager";
	private FragmentTabHost tabHost;
    public static final String POSITION="position";
	private MenuPagerController controller;

    /**
     * The starting tab index is kept in the arguments so it is still there when the fragment is
     * re-created.
     */
    public static MenuPagerFragment newInstance(int position){
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        MenuPagerFragment menuPagerFragment = new MenuPagerFragment();
        menuPagerFragment.setArguments(bundle);
        return menuPagerFragment;
    }



	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
        // When the view is rebuilt for the same fragment instance the old tab host still exists,
        // so its visibility is copied; the first time it defaults to visible.
        int visibilityTabhost=View.VISIBLE;
        if(tabHost!=null) {
            visibilityTabhost = tabHost.getVisibility();
        }

		View view = inflater.inflate(R.layout.menu_pager_layout, container, false);
        controller = new MenuPagerController();
		tabHost = (FragmentTabHost) view.findViewById(R.id.tab_host);

        showTabs(visibilityTabhost);


        int position = 0;
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION, 0);
        }
		initTabs(tabHost,position);

        return view;
	}


	private void initTabs(FragmentTabHost tabHost, int position) {
        // Without an application, references or menu the tab host is neither set up nor filled.
        if(getApplication() != null && getApplication().getReferences()!=null && getApplication().getReferences().getMenu()!=null) {
            FragmentManager fm;
            // On laptop the tab fragments go into this fragment's child manager, otherwise into
            // the manager this fragment belongs to.
            if (getBaseFragmentActivity().isLaptop()) {
                fm = getChildFragmentManager();
            } else {
                fm = getFragmentManager();
            }
            tabHost.setup(getContext(), fm, R.id.realtabcontent);

            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    FragmentManager fragmentManager = MenuPagerFragment.this.getFragmentManager();

                    // Popping synchronously until the count reaches zero clears every screen
                    // pushed onto that back stack whenever the tab changes.
                    while(fragmentManager.getBackStackEntryCount()>0){
                        fragmentManager.popBackStackImmediate();
                    }
                }
            });


            Menu menu = getApplication().getReferences().getMenu();
            // Tabs are added in menu key order, and each key name serves as both tab tag and
            // label, which is what getCurrentTabName returns.
            for(MenuKey menuKey : menu.getMenuKeys()) {
                // A key whose item id points at a "Mobile" provider item anywhere in the menu gets
                // the mobile screen with no arguments.
                if(menuKey.getIdMenuItem()!=null && controller.isMobileProvider(menuKey.getIdMenuItem(), Arrays.asList(menu.getGroup()))) {
                    tabHost.addTab(tabHost.newTabSpec(menuKey.getName()).setIndicator(menuKey.getName()), MobileProviderFragmentV2.class, null);
                }else{
                    Bundle bundle = new Bundle();
                    // Other keys pass their item id, or their service group id when the item id is
                    // null, and RootMenuFragment uses it to pick the group to show.
                    bundle.putInt(RootMenuFragment.ID_ITEM, menuKey.getIdMenuItem()!=null ? menuKey.getIdMenuItem() : menuKey.getIdServiceGroup());
                    tabHost.addTab(tabHost.newTabSpec(menuKey.getName()).setIndicator(menuKey.getName()), RootMenuFragment.class, bundle);
                }
            }
            tabHost.setCurrentTab(position);
        }
	}

    public void setCurrentPosition(int position){
        tabHost.setCurrentTab(position);
    }

    public void showTabs(int v){
        tabHost.setVisibility(v);

    }

    public String getCurrentTabName(){
        return tabHost.getCurrentTabTag();
    }
}
