/*
 * Builds a report search screen with begin and end date fields, point and agent spinners, a
 * report-type spinner and a multi-select status spinner, and sets their starting values. Outside
 * code pushes data in later through updateSpinnerPoints and updateSpinnerAgents. Each of these
 * turns its list into rows of maps keyed by VALUE (shown text) and ID, and binds them with a
 * SimpleAdapter. Both methods work on view fields that are assigned only in onCreateView, so they
 * rely on the view having been created first. The options menu reacts only to the home item, which
 * navigates back.
 */
package ru.torteza.pay.gui.mon.reports;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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

@Deprecated
public class ReportsMonMainFragment extends BaseFragment {
    /**
     * Keys of every spinner row map: VALUE is bound to android.R.id.text1 as the visible text, ID
     * keeps the point or subagent id, or -1 for the all-points row.
     */
    private static final String VALUE = "value";
    private static final String ID = "id";

    private Spinner spinnerReportType;

    private Spinner spinnerPoints;
    private Spinner spinnerAgents;
    /**
     * Label shown and hidden together with spinnerAgents in updateSpinnerAgents.
     */
    private TextView agentTitle;

    private DateEdit textDateBegin;
    private DateEdit textDateEnd;

    private MultiSelectionSpinner spinnerStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newView = inflater.inflate(R.layout.fragment_reports_mon_main, container, false);

        textDateBegin = (DateEdit) newView.findViewById(R.id.search_time_begin);
        textDateEnd = (DateEdit) newView.findViewById(R.id.search_time_end);
        spinnerAgents = (Spinner) newView.findViewById(R.id.search_agent);
        spinnerPoints = (Spinner) newView.findViewById(R.id.search_points);
        spinnerReportType = (Spinner) newView.findViewById(R.id.report_type_spinner);
        agentTitle = (TextView) newView.findViewById(R.id.search_agent_title);
        spinnerStatus = (MultiSelectionSpinner) newView.findViewById(R.id.search_status);

        // The up arrow is shown only when the activity is not in laptop mode;
        // onOptionsItemSelected handles its home id by going back.
        if (!getBaseFragmentActivity().isLaptop()) {
            getBaseFragmentActivity().getActivityActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Without this call onCreateOptionsMenu is never invoked and the search menu does not
        // appear.
        setHasOptionsMenu(true);
        getBaseFragmentActivity().getActivityActionBar().setDisplayShowTitleEnabled(true);

        spinnerReportType.setOnItemSelectedListener(new EntryOptionAdapter());
        // Must run after the findViewById calls above, because it uses spinnerStatus and both date
        // fields.
        setDefaultValueForField();
        return newView;

    }

    private class EntryOptionAdapter implements AdapterView.OnItemSelectedListener {
        public static final int TRANSACTION_LIST = 0;
        public static final int ACCOUNT_FLOW = 1;
        public static final int DEALER_FEE = 2;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int posititon, long id) {
            switch (posititon) {
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }


    /**
     * Обновляем содержимое спинера с торговыми точками.
     *
     * @param snapshot снимок с торговыми точками
     */
    public void updateSpinnerPoints(Snapshot snapshot) {
        // Returns without change if the view is not created yet or the snapshot is null; a null or
        // empty points list also leaves the old adapter in place.
        if (spinnerPoints != null && snapshot != null) {
            List<Point> pointsList = snapshot.getPoints();
            if (pointsList != null) {
                // Capacity is one more than the point count to leave room for the all-points row.
                ArrayList<Map<String, Object>> maps = new ArrayList<Map<String, Object>>(pointsList.size() + 1);
                if (!pointsList.isEmpty()) {
                    // With two or more points an all-points row goes first, so 3 points give 4
                    // rows; a single point gives one row and no all-points row.
                    if (pointsList.size() > 1) {
                        maps.add(createEntryAll());
                        for (int i = 0; i < pointsList.size(); i++) {
                            Point point = pointsList.get(i);
                            maps.add(createPointEntry(point));
                        }
                    } else {
                        Point point = pointsList.get(0);
                        maps.add(createPointEntry(point));
                    }
                    SimpleAdapter adapter = new SimpleAdapter(getBaseFragmentActivity(), maps, android.R.layout.simple_spinner_dropdown_item,
                            new String[]{VALUE}, new int[]{android.R.id.text1});
                    spinnerPoints.setAdapter(adapter);
                    // Position 0 is the all-points row when there are several points, otherwise
                    // the only point.
                    spinnerPoints.setSelection(0);
                }
            }
        }
    }

    /**
     * Обновляем содержимое спинера с авторизаторами
     *
     * @param subagents список авторизаторов
     */
    public void updateSpinnerAgents(List<Subagent> subagents) {
        // Unlike updateSpinnerPoints, a null or empty list or a detached fragment falls through to
        // the end, which hides the spinner and its title.
        if (subagents != null) {
            ArrayList<Map<String, Object>> maps = new ArrayList<Map<String, Object>>(subagents.size() + 1);
            if (!subagents.isEmpty()) {
                // Together with the loop this adds every subagent in list order; no all row is
                // added for agents.
                maps.add(createAgentEntry(subagents.get(0)));
                for (int i = 1; i < subagents.size(); i++) {
                    Subagent subagent = subagents.get(i);
                    maps.add(createAgentEntry(subagent));
                }
                // SimpleAdapter needs the activity as context, so rows are bound only while the
                // fragment is attached; otherwise the spinner is hidden.
                if (isAdded()) {
                    SimpleAdapter adapter = new SimpleAdapter(getBaseFragmentActivity(), maps, android.R.layout.simple_spinner_dropdown_item,
                            new String[]{VALUE}, new int[]{android.R.id.text1});
                    spinnerAgents.setAdapter(adapter);
                    spinnerAgents.setSelection(0);
                    spinnerAgents.setVisibility(View.VISIBLE);
                    agentTitle.setVisibility(View.VISIBLE);
                    // Returning here skips the hiding code below, so the spinner and title stay
                    // visible.
                    return;
                }
            }
        }
        spinnerAgents.setVisibility(View.GONE);
        agentTitle.setVisibility(View.GONE);
    }

    /**
     * Создаем запись в спинере с авторизатором
     *
     * @param subagent авторизаторм
     * @return строка в спинер формате
     */
    private Map<String, Object> createAgentEntry(Subagent subagent) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The label is the name, a dash and the id cast to int, for example "Main - 12"; ID keeps
        // the uncast value.
        map.put(VALUE, subagent.getName() + " - " + (int) subagent.getId());
        map.put(ID, subagent.getId());
        return map;
    }

    /**
     * Создаем запись в спинере с торговой точкой
     *
     * @param point торовая точка
     * @return строка в спинер формате
     */
    private Map<String, Object> createPointEntry(Point point) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Same label pattern as the agent rows, with the id appended without a cast.
        map.put(VALUE, point.getName() + " - " + point.getId());
        map.put(ID, point.getId());
        return map;
    }

    /**
     * Создаем запись в спинере со всеми торговыми точками
     *
     * @return строка в спинер формате
     */
    private Map<String, Object> createEntryAll() {
        Map<String, Object> map = new HashMap<String, Object>();
        // getString needs an attached fragment; if detached, the row gets no VALUE entry and only
        // its ID.
        if (isAdded()) {
            map.put(VALUE, getString(R.string.search_all));
        }
        // -1 is the ID that marks this row as the all-points choice.
        map.put(ID, -1);
        return map;
    }


    /**
     * Установливаем значения по умолчанию.
     *
     */
    public void setDefaultValueForField() {
        // The first status entry from the array acts as "all" and is selected at start.
        spinnerStatus.setItems(getResources().getStringArray(R.array.search_status));
        spinnerStatus.setFirstElementIsAll(true);
        spinnerStatus.setSelection(0);

        //date:
        Date now = new Date();

        // Both fields get the same arguments, so begin and end start on the current date.
        textDateEnd.init(now, -365, 0, null);
        textDateBegin.init(now, -365, 0, null);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated through the activity's inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.search_mon, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item leads back; every item, including search, is still passed on to the
        // superclass.
        if (item.getItemId() != R.id.action_search && item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No state of its own is saved, so spinner rows built by the update methods are not kept
        // here.
        super.onSaveInstanceState(outState);
    }

}
