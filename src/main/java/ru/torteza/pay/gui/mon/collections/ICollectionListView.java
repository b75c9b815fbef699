/*
 * Callbacks the controller uses to query the hosting fragment and to push filtered collections,
 * totals, errors and progress to it. All amounts are ints in hundredths.
 */
package ru.torteza.pay.gui.mon.collections;

import java.util.List;

import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.MoneyCollection;

public interface ICollectionListView {

    /**
     * The controller checks this to decide whether pushing results is possible or a reload is
     * needed.
     */
    boolean isAdded();

    BaseFragmentActivity getBaseFragmentActivity();

    BaseFragment getBaseFragment();

    void updateCash(List<MoneyCollection> cash, int cashTotal);

    void updateCoin(List<MoneyCollection> coin, int coinTotal);

    void updateTotalSum(int cashTotal, int coinTotal);

    void updateError();

    void showProgress(boolean progress);

}
