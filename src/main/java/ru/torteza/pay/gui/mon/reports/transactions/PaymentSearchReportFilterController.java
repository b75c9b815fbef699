/*
 * Configures the shared report filter screen for the payment search and turns its input into a
 * SearchResponse. init sets the title, shows the point selector and loads the point and subagent
 * lists when neither is loaded yet. startReport checks the date span against a per-point limit. If
 * the span passes, it opens PaymentsMonActivity with the request under "search-response".
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import android.os.Bundle;
import android.widget.Toast;

import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.mon.reports.IReportsMonMainView;
import ru.torteza.pay.gui.mon.reports.MonReportFilterController;
import ru.torteza.pay.gui.mon.reports.PointAndAgentListsTask;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.SearchResponse;

public class PaymentSearchReportFilterController extends MonReportFilterController {

    public PaymentSearchReportFilterController(IReportsMonMainView view, Bundle savedInstance) {
        super(view, savedInstance);
    }

    @Override
    public void init() {
        view.setTitle(R.string.payments_list);
        view.showPointView(true);

        // Lists are fetched only while the fragment is added and only when both are missing; if
        // just one is loaded, no request is made.
        if (view.isFragmentAdded () && !model.isSubagentLoaded() && !model.isPointsLoaded()) {
            new PointAndAgentListsTask(new LocalTaskListener(view.getBaseFragmentActivity()), PointAndAgentListsTask.RequestType.TRANSACTION).execute();
        }
    }

    @Override
    public void startReport(int point, int subagent, String subagentTitle) {

        long start = view.getStartDate().getCurrentDate().getTime();
        long end = view.getEndDate().getCurrentDate().getTime();
        // Counts whole days between the dates, truncated, so 5 days and 20 hours gives 5;
        // 1000*60*60*24 is 86400000, which fits in an int.
        long period = (end - start)/(1000*60*60*24);

        // All points allow at most 5 whole days and a single point at most 30. A 6-day span over
        // all points is refused with a toast, and focus goes to the start date.
        if (point == SearchResponse.ALL_POINT && period > 5) {
            view.getStartDate().requestFocus();
            Toast.makeText(view.getBaseFragmentActivity(), R.string.reports_search_error_not_point, Toast.LENGTH_LONG).show();
        } else  if (point != SearchResponse.ALL_POINT && period > 30) {
            view.getStartDate().requestFocus();
            Toast.makeText(view.getBaseFragmentActivity(), R.string.reports_search_error_point, Toast.LENGTH_LONG).show();
        } else {

            Bundle args = new Bundle();
            args.putSerializable("search-response",
                    new SearchResponse(
                            point,
                            getStatusList(),
                            start,
                            end,
                            view.getId1(),
                            subagent));
            FragmentUtilsV2.openNextViewUseStack(view.getBaseFragmentActivity(), PaymentsMonActivity.class, new PaymentsMonFragment(), args);
        }
    }

    /**
     * Maps each selected index to the entry at that index in R.array.search_status_mapping,
     * keeping selection order; no selection gives an empty array.
     */
    private String[] getStatusList() {
        List<Integer> selectedIndexes = view.getSelectedIndexes();
        String[] statusList = view.getBaseFragmentActivity().getResources().getStringArray(R.array.search_status_mapping);
        String[] selected = new String[selectedIndexes.size()];
        for (int i=0; i< selectedIndexes.size(); i++) {
            selected[i] = statusList[selectedIndexes.get(i)];
        }
        return selected;
    }

}
