/*
 * Contract a provider screen offers: its hosting activity and fragment, its root view, its print
 * check state and a way to cancel it.
 */
package ru.torteza.pay.gui.pay;

import android.view.View;

import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

public interface IBaseProviderView {

    int NO_LIMIT = -1;

    BaseFragmentActivity getBaseFragmentActivity();

    BaseFragment getBaseFragment();

    void activityCancel();

    boolean printIsChecked();

    View getView();
}
