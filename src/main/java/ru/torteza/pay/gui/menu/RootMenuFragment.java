/*
 * Shows the menu group chosen by the ID_ITEM argument, or the whole menu when that argument is
 * absent, inheriting the rest of its behaviour from BaseMenuFragment. When the application's
 * references lack a menu, dealer or point, onCreateView starts a load task. Otherwise it refreshes
 * the menu straight away through onLoadReferences.
 */
package ru.torteza.pay.gui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.Group;
import slat.model.References;

public class RootMenuFragment extends BaseMenuFragment {

	public static final String ID_ITEM = "id_item";
	private RootMenuController controller;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // getRoot relies on this controller, so it must not be called before the view is created.
        controller = new RootMenuController();

		// доступ к справочникам
		References refs = getApplication().getReferences();
		// Any missing part of the references triggers a reload instead of showing a partial menu.
		if (refs == null || refs.getMenu() == null || refs.getDealer() == null || refs.getPoint() == null) {
			controller.startLoadMenuTask(this);
		} else {
			onLoadReferences();
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().setTitle(R.string.menu_title);
        if(((BaseFragmentActivity)getActivity()).isLaptop()){
            ((BaseFragmentActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
	}

	@Override
	protected boolean isShowRefresh() {
		return true;
	}

	@Override
	protected Group getRoot() {
		// -1 stands for "no argument" and makes the controller return the menu's root group.
		int idItem = -1;
		if (getArguments() != null) {
			idItem = getArguments().getInt(ID_ITEM, -1);
		}
		return controller.getGroup(getApplication(), idItem);
	}

	// уведомление о том что справочники изменились
	public void onLoadReferences() {
		onMenuUpdate();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) getActivity();
        switch (item.getItemId()){
            case android.R.id.home:
                // On laptop the Up press does not close the activity; in both cases the event
                // still goes to the superclass.
                if(!fragmentActivity.isLaptop()) {
                    getActivity().finish();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
