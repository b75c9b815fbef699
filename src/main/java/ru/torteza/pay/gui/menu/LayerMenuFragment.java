package ru.torteza.pay.gui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import slat.model.Group;

/**
 * One level below the root menu: lists the subgroups and items of the group passed under "group".
 */
public class LayerMenuFragment extends BaseMenuFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        onMenuUpdate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getRoot() != null) {
            getActivity().setTitle(getRoot().getName());
        }
    }

    @Override
    protected Group getRoot() {
        return getArguments() != null ? (Group) getArguments().getSerializable("group") : null;
    }

    @Override
    protected boolean isShowRefresh() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up returns to the level this one was opened from.
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
