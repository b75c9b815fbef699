/*
 * Works out which money collection to show, then loads its items through DetailsTask and passes
 * progress, results and errors back to the view. Fragment arguments are tried first and saved
 * instance state second. If neither holds a collection, the controller navigates back and
 * updateView starts nothing. All listener callbacks are dropped once the fragment is no longer
 * added, so a late result never touches a detached view.
 */
package ru.torteza.pay.gui.mon.collections.detals;

import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.tasks.UniversalTaskListener;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.MoneyCollection;
import slat.model.MoneyCollectionItem;

public class CollectionDetailsController {

    /**
     * Key of the serialized MoneyCollection, used both in the fragment arguments and in the saved
     * state bundle.
     */
    public static final String MONEY_COLLECTION = "collection";

    private ICollectionDetailsView view;

    /**
     * -1 means no collection was resolved; updateView checks for it and then does nothing.
     */
    int id = -1;

    public CollectionDetailsController(ICollectionDetailsView view, Bundle savedInstanceState, Bundle args) {
        this.view = view;

        MoneyCollection mc = null;
        if (args != null) {
            Serializable s = args.getSerializable(MONEY_COLLECTION);
            mc = (MoneyCollection) s;
        }

        // Saved state is read only when the arguments gave no collection.
        if (mc == null && savedInstanceState != null) {
            Object s = savedInstanceState.get(MONEY_COLLECTION);
            mc = (MoneyCollection) s;
        }

        if (mc == null) {
            // With no collection to show, the screen leaves right away; id stays -1, so a later
            // updateView is a no-op.
            FragmentUtilsV2.goBack(view.getBaseFragmentActivity());
        } else {
            id = mc.getId();
        }
    }

    public void updateView() {
        if (id != -1) {
            new DetailsTask(id, new OnUpdateListener()).execute();
        }
    }

    private class OnUpdateListener implements UniversalTaskListener<List<MoneyCollectionItem>> {

        @Override
        public void onStart() {
            if (view.isFragmentAdded()) {
                view.showProgress(true);
            }
        }

        @Override
        public void onResult(List<MoneyCollectionItem> data) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                view.onCollectionDetails(data);
            }
        }

        @Override
        public void onError(int errorCode) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(), errorCode);
                // Null makes the view show its empty placeholder after the error dialog.
                view.onCollectionDetails(null);
            }
        }

        @Override
        public void onError(Exception ex) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(), ex);
                view.onCollectionDetails(null);
            }
        }
    }
}
