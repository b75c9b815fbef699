/*
 * The calls the controller uses to drive its view: show the sum panel or a scenario screen, report
 * errors, exit, and get the task listener and host objects.
 */
package ru.torteza.pay.gui.pay.adv;

import ru.torteza.input.model.TransactionSum;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.pay.adv.screen.Screen;

public interface IAdvancedProviderView {

    void exit();

    void showPayScreen(TransactionSum min, TransactionSum max, TransactionSum sum);

    void showOtherScreen(Screen screen);

    void showError(String text);

    TaskAdapter.TaskAdapterListener getTaskAdapterListener();

    BaseFragmentActivity getBaseFragmentActivity();

    BaseFragment getBaseFragment();
}
