/*
 * The report filter screen. It inflates the search form, gets a controller for the report type
 * from the factory, and implements the view contract that controller drives. The controller's task
 * listener fills the point and agent spinners through updateSpinnerPoints and updateSpinnerAgents.
 * The search menu action reads the chosen IDs and agent label back through the controller and
 * passes them to startReport. Saved state round-trips through the controller, and the title
 * follows the report type.
 */
package ru.torteza.pay.gui.mon.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.common.components.DateEdit;
import ru.torteza.pay.gui.common.components.MultiSelectionSpinner;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Point;
import slat.model.Snapshot;
import slat.model.Subagent;

public class ReportsMonFilterFragment extends BaseFragment implements IReportsMonMainView {


    private DateEdit textDateBegin;
    private DateEdit textDateEnd;
    //View
    private Spinner spinnerAgents;
    private Spinner spinnerPoints;
    private MultiSelectionSpinner spinnerStatus;

    /**
     * Rebuilt in every onCreateView; its subclass depends on the report type.
     */
    private MonReportFilterController controller;

    private MenuItem searchMenuItem;
    private View newView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        newView = inflater.inflate(R.layout.fragment_mon_search_pay, container, false);

        textDateBegin = (DateEdit) newView
                .findViewById(R.id.search_time_begin);
        textDateEnd = (DateEdit) newView
                .findViewById(R.id.search_time_end);

        spinnerAgents = (Spinner) newView.findViewById(R.id.search_agent);
        spinnerPoints = (Spinner) newView.findViewById(R.id.search_points);

        spinnerStatus = (MultiSelectionSpinner) newView.findViewById(R.id.search_status);

        // Created only after the spinners are found, because the controller's constructor may at
        // once push restored lists into them.
        controller = MonReportsControllerFactory.createController(savedInstanceState, getArguments(), this);
        
        setDefaultValueForField();
        return newView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is recomputed on each resume.
        initBaseMenu(false, getTitle(), null, null);
    }

    private String getTitle() {
        int type;
        // The controller's type exists only after a restore; otherwise the arguments decide.
        // Example: no saved state and arguments type 1 give the account flow title.
        if (controller.getType() != null) {
            type = controller.getType();
        } else {
            type = MonReportsControllerFactory.getReportType(null, getArguments());
        }
        String typeTitle;
        switch (type) {
            case 0:
                typeTitle = getString(R.string.payments_list);
                break;
            case 1:
                typeTitle = getString(R.string.reports_account_flow);
                break;
            default:
                typeTitle = getString(R.string.reports_dealer_fee);
        }
        return typeTitle;
    }

    /**
     * Looks up views only inside this fragment's inflated layout.
     */
    public View findViewById(int id) {
        return newView.findViewById(id);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.search_mon, menu);
        // searchMenuItem is assigned before init, because errorView, which the task listener calls
        // on failure, uses it.
        searchMenuItem = menu.findItem(R.id.action_search);
        this.controller.init();
        // Rebuilding the menu also resets the status choice and both dates to their defaults.
        setDefaultValueForField();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arguments are passed along so the controller can save the report type.
        this.controller.onSaveInstanceState(outState, getArguments());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Spinners showing the "all" row or nothing send -1; the agent label goes along with
            // its ID.
            this.controller.startReport(controller.getSpinnerId(spinnerPoints),
                    controller.getSpinnerId(spinnerAgents),
                    controller.getSpinnerValue(spinnerAgents));
        } else if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateSpinnerPoints(Snapshot snapshot) {
        // A null snapshot, null points or an empty points list leaves the current adapter
        // untouched.
        if (spinnerPoints != null && snapshot != null) {
            List<Point> points = snapshot.getPoints();
            if (points != null) {
                ArrayList<Map<String, Object>> pointsMap = new ArrayList<>(points.size() + 1);
                if (!points.isEmpty()) {
                    // With several points, an "all" row with ID -1 comes first and is selected.
                    // Example: 3 points give 4 rows and index 0 means all. A single point gets no
                    // "all" row.
                    if (points.size() > 1) {
                        pointsMap.add(controller.createEntryAll());
                        for (int i = 0; i < points.size(); i++)
                            pointsMap.add(controller.createPointEntry(i));
                    } else {
                        pointsMap.add(controller.createPointEntry(0));
                    }
                    // The VALUE key of each row map is bound to the dropdown's text1.
                    SimpleAdapter pointsAdapter = new SimpleAdapter(getBaseFragmentActivity(), pointsMap,
                            android.R.layout.simple_spinner_dropdown_item, new String[]{
                            MonReportFilterController.VALUE}, new int[]{android.R.id.text1});
                    spinnerPoints.setAdapter(pointsAdapter);
                    spinnerPoints.setSelection(0);
                }
            }
        }

    }

    @Override
    public void updateSpinnerAgents(List<Subagent> agents) {

        // A null list, as when agents were not loaded, hides both the spinner and its title.
        if (agents == null) {
            spinnerAgents.setVisibility(View.GONE);
            newView.findViewById(R.id.search_agent_title).setVisibility(View.GONE);
        } else {
            ArrayList<Map<String, Object>> agentsMap = new ArrayList<>(agents.size() + 1);
            if (!agents.isEmpty()) {
                // Agents get no "all" row, so the first agent is selected by default; the loop
                // from index 1 adds the rest in order.
                agentsMap.add(controller.createAgentEntry(0));
                for (int i = 1; i < agents.size(); i++)
                    agentsMap.add(controller.createAgentEntry(i));
                // The adapter needs the activity, so a detached fragment hides the agent controls
                // instead.
                if (isAdded()) {
                    SimpleAdapter agentsAdapter = new SimpleAdapter(getBaseFragmentActivity(), agentsMap,
                            android.R.layout.simple_spinner_dropdown_item, new String[]{
                            MonReportFilterController.VALUE}, new int[]{android.R.id.text1});
                    spinnerAgents.setAdapter(agentsAdapter);
                    spinnerAgents.setSelection(0);
                    spinnerAgents.setVisibility(View.VISIBLE);
                    newView.findViewById(R.id.search_agent_title).setVisibility(View.VISIBLE);
                } else {
                    spinnerAgents.setVisibility(View.GONE);
                    newView.findViewById(R.id.search_agent_title).setVisibility(View.GONE);
                }
            } else {
                spinnerAgents.setVisibility(View.GONE);
                newView.findViewById(R.id.search_agent_title).setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            // The progress dialog belongs to the host activity and is shared through it.
            getBaseFragmentActivity().getProgressDialog().show();
        } else {
            getBaseFragmentActivity().getProgressDialog().dismiss();
        }
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void errorView() {
        // Requires the options menu to exist already, since searchMenuItem is set only in
        // onCreateOptionsMenu.
        searchMenuItem.setVisible(false);
        newView.findViewById(R.id.search_context).setVisibility(View.GONE);
        newView.findViewById(R.id.search_empty_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int id) {
        getActivity().setTitle(id);
    }

    @Override
    public void showPointView(boolean show) {
        // Points, status, the ID field and their titles are shown or hidden together.
        int i = show ? View.VISIBLE : View.GONE;
        newView.findViewById(R.id.search_status).setVisibility(i);
        newView.findViewById(R.id.search_id).setVisibility(i);
        newView.findViewById(R.id.search_points).setVisibility(i);
        newView.findViewById(R.id.search_kiosk_title).setVisibility(i);
        newView.findViewById(R.id.search_status_title).setVisibility(i);
        newView.findViewById(R.id.search_number_title).setVisibility(i);

    }

    @Override
    public DateEdit getStartDate() {
        return textDateBegin;
    }

    @Override
    public DateEdit getEndDate() {
        return textDateEnd;
    }

    @Override
    public String getId1() {
        // Returns whatever text is typed in the search ID field, even if it is empty.
        return ((TextView) newView.findViewById(R.id.search_id)).getText().toString();
    }

    @Override
    public List<Integer> getSelectedIndexes() {
        return spinnerStatus.getSelectedIndexes();
    }

    private void setDefaultValueForField() {

        spinnerStatus.setItems(getResources().getStringArray(R.array.search_status));

        // The first status entry acts as "all", and selecting index 0 makes it the default.
        spinnerStatus.setFirstElementIsAll(true);
        spinnerStatus.setSelection(0);

        Date now = new Date();
        // Both date fields are set up from one shared now with the same arguments.
        textDateEnd.init(now, -365, 0, null);
        textDateBegin.init(now, -365, 0, null);
    }
}
