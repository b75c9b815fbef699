/*
 * Callbacks the account flow controller uses to drive the report fragment; AccountFlowMonFragment
 * gets isAdded and getBaseFragmentActivity by inheritance.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import java.util.List;

import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.AccountFlowResult;

public interface IAccountFlowView {
    void errorView();
    void showProgress(boolean progress);
    void updateView(List<AccountFlowResult> items);
    boolean isAdded();
    BaseFragmentActivity getBaseFragmentActivity();
}
