/*
 * Callbacks the controller uses to reach its screen: activity, attach check, command append,
 * progress.
 */
package ru.torteza.pay.gui.mon.pointdetal;

import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.Command;

public interface IPointDetailView {

    BaseFragmentActivity getBaseFragmentActivity();

    boolean isFragmentAdded();

    void addCommand(Command cmd);

    public void showProgress(boolean b);
}
