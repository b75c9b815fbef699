/*
 * Contract the controller uses to drive the details screen: toggling progress, checking that the
 * fragment is attached, getting the host activity for dialogs and navigation, and delivering
 * items, with null meaning failure.
 */
package ru.torteza.pay.gui.mon.collections.detals;

import java.util.List;

import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.MoneyCollectionItem;

public interface ICollectionDetailsView {

    void showProgress(boolean progress);

    boolean isFragmentAdded();

    BaseFragmentActivity getBaseFragmentActivity();

    void onCollectionDetails(List<MoneyCollectionItem> items);
}
