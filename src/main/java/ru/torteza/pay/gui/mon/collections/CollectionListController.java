/*
 * Mediates between the collections screen and its data. A loader with id 2001 fetches
 * MoneyCollection lists into updateData, which stores them in a parcelable model. updateCollection
 * either forces a reload or re-filters the cached model by search text and day, and then pushes
 * cash, coin and total figures to the view. The model and the selected day survive recreation
 * through the saved-state bundle.
 */
package ru.torteza.pay.gui.mon.collections;

import android.os.Bundle;

import java.util.List;

import ru.torteza.pay.loaders.BaseLoaderListener;
import ru.torteza.pay.loaders.LoaderUtils;
import ru.torteza.pay.loaders.UniversalLoaderCallback;

import slat.model.MoneyCollection;

public class CollectionListController extends BaseLoaderListener {

    /**
     * Used only as the bundle key under which the selected day index is saved.
     */
    public static final String TIME_CONDITION = "2days";

    private ICollectionListView view;
    private int lastDirection = 0;
    private UniversalLoaderCallback collectionLoader;
    private String findText = "";
    private CollectionListModel model;

    public CollectionListController(ICollectionListView view, Bundle savedInstanceState) {
        super(view.getBaseFragment());
        this.view = view;
        if(savedInstanceState != null){
            model = savedInstanceState.getParcelable(CollectionListModel.COLLECTION_MODEL);
        }
        if(model == null){
            model = new CollectionListModel();
        }
        if(savedInstanceState != null){
            lastDirection = savedInstanceState.getInt(TIME_CONDITION);
        }
        // The id 2001 must match the one onError passes to killLoader.
        collectionLoader = new UniversalLoaderCallback(savedInstanceState, this, 2001);
    }

    public void onSaveInstanceState(Bundle outState) {
        if(outState != null){
            outState.putInt(TIME_CONDITION, lastDirection);
            outState.putParcelable(CollectionListModel.COLLECTION_MODEL, model);
        }
    }

    void updateCollection(String findText, boolean force, int conditionId) {
        this.findText = findText;
        lastDirection = conditionId;
        model.updateTimeCondition(lastDirection);
        // A forced refresh, or one made while the fragment is detached, reloads from the source.
        // Otherwise the cached list is filtered again without a reload.
        if(force || !view.isAdded()){
            collectionLoader.forceLoad();
        } else
            updateView();
    }

    private void updateView(){
        view.updateCash(model.getCashCollection(findText), model.getCashTotal(findText));
        view.updateCoin(model.getCoinCollection(findText), model.getCoinTotal(findText));
        view.updateTotalSum(model.getCashTotal(findText), model.getCoinTotal(findText));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateData(Object data) {
        // The day index is stored along with the data so later filtering uses the condition that
        // was active when the load was made.
        model.setCollection((List<MoneyCollection>) data, lastDirection);
        if(view.isAdded())
            updateView();
    }

    @Override
    public void onError() {
        view.updateError();
        // Killing the loader means the next refresh starts a new load instead of reusing the
        // failed one.
        LoaderUtils.killLoader(view.getBaseFragmentActivity(), 2001);
    }
}
