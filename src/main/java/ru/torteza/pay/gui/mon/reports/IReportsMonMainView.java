/*
 * Contract through which a report filter controller drives its screen: it fills the point and
 * agent spinners, toggles the progress and error states, and reads back the date range, the typed
 * ID and the selected status indexes.
 */
package ru.torteza.pay.gui.mon.reports;

import java.util.List;

import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.common.components.DateEdit;

import slat.model.Snapshot;
import slat.model.Subagent;

public interface IReportsMonMainView {
    void updateSpinnerPoints(Snapshot snapshot);

    void updateSpinnerAgents(List<Subagent> agents);

    void showProgress(boolean show);

    boolean isFragmentAdded();

    void errorView();

    void setTitle(int id);

    String getString(int id);

    void showPointView(boolean show);

    BaseFragmentActivity getBaseFragmentActivity();

    DateEdit getStartDate();

    DateEdit getEndDate();

    String getId1();

    List<Integer> getSelectedIndexes();
}
