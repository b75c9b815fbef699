/*
 * Base class for the per-report filter controllers. It keeps a ReportsMonMainModel holding the
 * points snapshot and the agent list. The constructor restores that model from saved state and
 * pushes it to the view, and onSaveInstanceState writes it back. Spinner rows are maps with a
 * VALUE label and an ID, built here and read back by getSpinnerId and getSpinnerValue. The inner
 * LocalTaskListener receives PointAndAgentListsTask callbacks, stores the result in the model and
 * refreshes the view. Subclasses supply init and startReport.
 */
package ru.torteza.pay.gui.mon.reports;

import android.os.Bundle;
import android.widget.Spinner;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.Point;
import slat.model.Snapshot;
import slat.model.Subagent;

public abstract class MonReportFilterController {
    public static final String VALUE = "value";
    public static final String ID = "id";
    public static final String SEARCH_RESPONSE = "search-response";
    protected ReportsMonMainModel model;
    protected IReportsMonMainView view;
    /**
     * Set only when restoring from saved state and null otherwise, so callers such as the
     * fragment's title lookup must fall back to the arguments.
     */
    private Integer type;

    public MonReportFilterController(IReportsMonMainView view,
                                     Bundle savedInstance) {
        this.view = view;
        if (savedInstance != null) {
            // A missing key yields report type 0; the model may still be absent if it was never
            // saved.
            type = savedInstance.getInt("report-type", 0);
            model = savedInstance.getParcelable("reports_mon_model");
            if (model != null) {
                // Restored lists reach the spinners at once, so a recreated screen refills without
                // a network round trip.
                view.updateSpinnerPoints(model.getSnapshot());
                view.updateSpinnerAgents(model.getAgents());
            }
        }
        // After construction the model is never null, which the entry builders and the listener
        // rely on.
        if (model == null) {
            model = new ReportsMonMainModel();
        }
    }

    public Integer getType() {
        return type;
    }

    public abstract void startReport(int idPoint, int idAgent, String nameAgent);

    public abstract void init();

    public void onSaveInstanceState(Bundle outState, Bundle args) {
        if (outState != null) {
            if (args != null) {
                // The type is copied from the arguments, not from the field; with null arguments
                // no type is saved and a restore reads 0.
                outState.putInt("report-type", args.getInt("report-type"));
            }
            outState.putParcelable("reports_mon_model", model);
        }
    }

    /**
     * Builds the "all" row with ID -1. The label is set only while the fragment is attached,
     * because fetching a string resource needs a context; a detached fragment gets a row with an
     * ID only.
     */
    public Map<String, Object> createEntryAll() {
        Map<String, Object> m = new HashMap<>();
        if (view.isFragmentAdded())
            m.put(VALUE, view.getString(R.string.search_all));
        m.put(ID, -1);
        return m;
    }

    /**
     * The parameter is an index into the model's agent list, not an agent ID. The label casts the
     * ID to int, so an agent "North" with ID 12 shows "North - 12", while ID keeps the uncast
     * value.
     */
    public Map<String, Object> createAgentEntry(int id) {
        Subagent agent = model.getAgents().get(id);
        Map<String, Object> m = new HashMap<>();
        m.put(VALUE, agent.getName() + " - " + (int) agent.getId());
        m.put(ID, agent.getId());
        return m;
    }

    /**
     * Same row layout as agent rows, but the point ID is used unchanged in the label, and the
     * argument is an index into the snapshot's points.
     */
    public Map<String, Object> createPointEntry(int id) {
        Point point = model.getSnapshot().getPoints().get(id);
        Map<String, Object> m = new HashMap<>();
        m.put(VALUE, point.getName() + " - " + point.getId());
        m.put(ID, point.getId());
        return m;
    }

    /**
     * Falls back from the selected row to the first row, then to a fresh "all" row, so a spinner
     * with nothing chosen reports -1. The ID is read through its string form.
     */
    public int getSpinnerId(Spinner spinner) {
        Map<String, Object> map = (Map<String, Object>) spinner.getSelectedItem();
        if (map == null) map = (Map<String, Object>) spinner.getItemAtPosition(0);
        if (map == null) map = createEntryAll();
        return Integer.parseInt(map.get("id").toString());
    }

    /**
     * Uses the same fallback chain; a row without a VALUE label, such as an "all" row built while
     * detached, turns into the text "null".
     */
    public String getSpinnerValue(Spinner spinner) {
        Map<String, Object> map = (Map<String, Object>) spinner.getSelectedItem();
        if (map == null) map = (Map<String, Object>) spinner.getItemAtPosition(0);
        if (map == null) map = createEntryAll();
        return map.get("value") + "";
    }

    /**
     * Inner class, so it works on the enclosing controller's model and view; the activity is held
     * weakly so a pending task does not keep it in memory.
     */
    public class LocalTaskListener implements PointAndAgentListsTask.PointListTaskListener {

        private WeakReference<BaseFragmentActivity> weakActivity;

        public LocalTaskListener(BaseFragmentActivity activity) {
            this.weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart() {
            BaseFragmentActivity activity = weakActivity.get();
            // Every callback is dropped once the activity is collected or the fragment is
            // detached, which keeps view calls off a dead screen.
            if (activity != null && view.isFragmentAdded())
                view.showProgress(true);
        }

        @Override
        public void onResult(Snapshot snapshot, List<Subagent> agents) {
            BaseFragmentActivity activity = weakActivity.get();
            if (activity != null && view.isFragmentAdded()) {
                // The model is updated before the view, so a state save right after this already
                // holds the loaded lists.
                model.setSnapshot(snapshot);
                model.setAgents(agents);
                view.updateSpinnerAgents(model.getAgents());
                view.updateSpinnerPoints(model.getSnapshot());
                view.showProgress(false);
            }
        }

        @Override
        public void onError(Exception ex) {
            BaseFragmentActivity activity = weakActivity.get();
            if (activity != null && view.isFragmentAdded()) {
                // A thrown failure shows a generic network error; the view then leaves progress
                // mode and switches to its error layout.
                DialogHelper.show(activity, activity.getString(R.string.task_network_error));
                view.showProgress(false);
                view.errorView();
            }
        }

        @Override
        public void onError(int errorCode) {
            BaseFragmentActivity activity = weakActivity.get();
            if (activity != null && view.isFragmentAdded()) {
                // A nonzero server result code is handed to the dialog helper as is.
                DialogHelper.show(activity, errorCode);
                view.showProgress(false);
                view.errorView();
            }
        }
    }

}
