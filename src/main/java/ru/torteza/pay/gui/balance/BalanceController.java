/*
 * Connects a balance view to the loader framework. The constructor registers a
 * UniversalLoaderCallback that reports back to this listener. updateBalance forces a reload,
 * loaded data reaches the view as a Balance, and an error tears the loader down.
 */
package ru.torteza.pay.gui.balance;

import android.os.Bundle;

import ru.torteza.pay.loaders.BaseLoaderListener;
import ru.torteza.pay.loaders.LoaderUtils;
import ru.torteza.pay.loaders.UniversalLoaderCallback;

import slat.model.Balance;

public class BalanceController extends BaseLoaderListener {

    private IBalanceView balanceView;

    private UniversalLoaderCallback loader;

    public BalanceController(Bundle savedInstance, IBalanceView balanceView) {
        super(balanceView.getBaseFragment());
        this.balanceView = balanceView;
        this.loader = new UniversalLoaderCallback(savedInstance, this, 1000);
    }

    public void updateBalance() {
        loader.forceLoad();
    }

    @Override
    public void updateData(Object data) {
        balanceView.setBalanceResult((Balance) data);
    }

    @Override
    public void onError() {
        // Uses the same 1000 that the constructor passes to UniversalLoaderCallback, so keep the
        // two values equal.
        LoaderUtils.killLoader(balanceView.getBaseFragment().getBaseFragmentActivity(),1000);
    }
}
