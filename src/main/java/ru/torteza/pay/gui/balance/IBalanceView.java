package ru.torteza.pay.gui.balance;

import ru.torteza.pay.gui.BaseFragment;

import slat.model.Balance;

/**
 * Target the controller writes balances into; getBaseFragment supplies the fragment that owns the
 * loader.
 */
public interface IBalanceView {
    void setBalanceResult(Balance balance);

    BaseFragment getBaseFragment();
}
