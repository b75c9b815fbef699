/*
 * Operations the controller calls on its screen: hide keyboard, toggle progress, show a sum error,
 * check attachment.
 */
package ru.torteza.pay.gui.replenishment.replenish;

import ru.torteza.pay.gui.BaseFragmentActivity;

public interface IReplenishmentView {

    void hideKeyboard();

    void showProgress(boolean enable);

    void setReplenishmentSumError(String error);

    boolean isFragmentAdded();

    BaseFragmentActivity getBaseFragmentActivity();
}
