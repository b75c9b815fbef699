/*
 * Contract the monitoring controller uses to drive its screen: toggling progress and error states,
 * redrawing the point list, and reaching the hosting fragment and activity.
 */
package ru.torteza.pay.gui.mon.monitoring;

import java.util.List;

import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.Point;

public interface IMonitoringView {
    void showProgress(boolean show);
    void errorView(boolean show);
    void updateView(List<Point> points, String searchParam, int check);

    BaseFragment getBaseFragment();
    BaseFragmentActivity getBaseFragmentActivity();

    boolean isFragmentAdded();
}
