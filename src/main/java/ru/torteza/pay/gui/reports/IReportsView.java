/*
 * Contract between the reports controller and its screen: the controller and its task listeners
 * push statistics, search results, filter text and loading state through these calls, and check
 * isFragmentAdded before touching views.
 */
package ru.torteza.pay.gui.reports;

import java.util.Date;
import java.util.List;

import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.PointStatisticsEntry;

public interface IReportsView {
    void paymentsFilter(String value);
    void updatePointStatistics(List<PointStatisticsEntry> list);
    void updateControlState(boolean show, Date start, Date end, boolean drop);
    void updatePaymentView(List<PayItem> list);
    void setSearching(boolean isSearching);
    boolean isFragmentAdded();
    BaseFragmentActivity getBaseFragmentActivity();
}
