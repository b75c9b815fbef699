/*
 * Opens the payment screen for a menu item, choosing by the provider string ("Mobile",
 * "UniversalProvider" or "AdvancedProvider") between a fragment placed in the current activity and
 * a ProviderActivity started with a "type" extra. Either way the item, the wrapped scenario data
 * and a "clear" flag are passed under the same keys. The int overload first resolves a service id
 * to a MenuItem by walking the loaded menu tree with SearchByIdVisitor. An unknown provider or id
 * shows the prov_unknown dialog instead.
 */
package ru.torteza.pay.gui.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.Map;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.pay.ProviderActivity;
import ru.torteza.pay.gui.pay.adv.AdvancedDataSerializable;
import ru.torteza.pay.gui.pay.adv.AdvancedProviderFragment;
import ru.torteza.pay.gui.pay.mobile.MobileProviderFragment;
import ru.torteza.pay.gui.pay.mobileV2.MobileProviderFragmentV2;
import ru.torteza.pay.gui.pay.uni.UniversalProviderFragment;

import slat.model.Group;
import slat.model.MenuItem;

/**
 * Static helper only; the private constructor prevents creating instances.
 */
public class Launcher {
    private Launcher() {
    }


    public static void open(MenuItem item, BaseFragmentActivity activity, Map<String, Object> data, Fragment oldFragment) {
        String provider = item.getProvider();
        Logger.e("      ### Provider type: " + provider + " ###");
        activity.hideNavList();
        Intent intent = null;
        BaseFragment fragment = null;
        String tag = null;
        int resId = R.id.fragment_content;
        FragmentManager manager = activity.getSupportFragmentManager();
        // Inside a "menu_pager" the target becomes the tab content, tagged with the current tab
        // name; otherwise it is fragment_content.
        if (manager.findFragmentByTag("menu_pager") != null) {
            resId = R.id.realtabcontent;
            tag = ((MenuPagerFragment) manager.findFragmentByTag("menu_pager")).getCurrentTabName();
        }
        if ("Mobile".equals(provider)) {
            // A fragment is used on laptop layouts or inside a pager; otherwise a separate
            // ProviderActivity opens with type "mob", "uni" or "adv".
            if ((activity.isLaptop()) || (resId == R.id.realtabcontent)) {
                // The application setting decides between the two mobile fragment versions.
                if(activity.getBaseApplication().useUniMobileProvider()){
                    fragment = new MobileProviderFragmentV2();
                } else {
                    fragment = new MobileProviderFragment();
                }

            } else {
                intent = new Intent(activity.getApplicationContext(), ProviderActivity.class);
                intent.putExtra("type", "mob");
            }
        } else if ("UniversalProvider".equals(provider)) {
            if ((activity.isLaptop()) || (resId == R.id.realtabcontent)) {
                fragment = new UniversalProviderFragment();
            } else {
                intent = new Intent(activity.getApplicationContext(), ProviderActivity.class);
                intent.putExtra("type", "uni");
            }
        } else if ("AdvancedProvider".equals(provider)) {
            if ((activity.isLaptop()) || (resId == R.id.realtabcontent)) {
                fragment = new AdvancedProviderFragment();
            } else {
                intent = new Intent(activity.getApplicationContext(), ProviderActivity.class);
                intent.putExtra("type", "adv");
            }
        } else {
            DialogHelper.show(activity, activity.getString(R.string.prov_unknown));
            return;
        }
        AdvancedDataSerializable dataParcelable = new AdvancedDataSerializable();
        dataParcelable.setData(data);
        if (intent != null) {
            // "clear" is true when there is no scenario data, e.g. null or an empty map gives true
            // while one entry gives false; the data is wrapped even when null.
            intent.putExtra("clear", data == null || data.size() == 0);
            intent.putExtra("item", item);
            intent.putExtra("scenario_data", dataParcelable);
            activity.startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("clear", data == null || data.size() == 0);
            bundle.putSerializable("item", item);
            bundle.putSerializable("scenario_data", dataParcelable);
            fragment.setArguments(bundle);
            // Outside a pager, the tab content view is hidden if the layout contains one.
            if (resId != R.id.realtabcontent) {
                View contentView = activity.findViewById(R.id.realtabcontent);
                if (contentView != null) {
                    contentView.setVisibility(View.GONE);
                }
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The old fragment is detached in the same transaction, and the back-stack entry lets
            // back navigation restore it.
            if (oldFragment != null) {
                transaction.detach(oldFragment);
            }
            transaction.replace(resId, fragment, tag).addToBackStack(null).commit();
        }
    }

    public static void open(int setviceId, BaseFragmentActivity activity, Map<String, Object> data) {
        SearchByIdVisitor visitor = new SearchByIdVisitor(setviceId);
        // Requires the references and their menu to be loaded already; no old fragment is passed,
        // so nothing is detached.
        Group group = activity.getBaseApplication().getReferences().getMenu().getGroup();
        MenuUtils.process(group, visitor);
        MenuItem item = visitor.getItem();
        Logger.i("Search service " + setviceId + "->" + item);
        if (item != null) {
            open(item, activity, data, null);
        } else {
            DialogHelper.show(activity, activity.getString(R.string.prov_unknown));
        }
    }
}
