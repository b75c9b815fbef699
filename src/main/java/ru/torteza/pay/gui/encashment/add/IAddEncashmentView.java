/*
 * Callbacks that AddEncashmentController uses to reach the host fragment and activity and to close
 * the screen.
 */
package ru.torteza.pay.gui.encashment.add;

import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

public interface IAddEncashmentView {

    void activityCansel();

    BaseFragment getBaseFragment();

    BaseFragmentActivity getBaseFragmentActivity();

}
