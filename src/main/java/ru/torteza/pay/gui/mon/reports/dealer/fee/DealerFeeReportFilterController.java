/*
 * Filter-screen controller for the dealer fee report. init sets the title, hides the point
 * selector and loads the agent lists with the dealer fee request type. startReport packs the
 * selected dates and agent into a SearchResponse and opens DealerFeeMonActivity.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import android.os.Bundle;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.mon.reports.IReportsMonMainView;
import ru.torteza.pay.gui.mon.reports.MonReportFilterController;
import ru.torteza.pay.gui.mon.reports.PointAndAgentListsTask;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.SearchResponse;

public class DealerFeeReportFilterController extends MonReportFilterController {

    public DealerFeeReportFilterController(IReportsMonMainView view, Bundle savedInstance) {
        super(view, savedInstance);
    }

    @Override
    public void init() {
        view.setTitle(R.string.reports_dealer_fee);
        view.showPointView(false);
        // The list task runs only while the fragment is attached, and only when the inherited
        // model has no subagents loaded.
        if (view.isFragmentAdded() && !model.isSubagentLoaded()) {
            new PointAndAgentListsTask(new LocalTaskListener(view.getBaseFragmentActivity()), PointAndAgentListsTask.RequestType.DEALER_FEE).execute();
        }
    }

    @Override
    public void startReport(int point, int agent, String agentName) {
        long begin = view.getStartDate().getCurrentDate().getTime();
        long end = view.getEndDate().getCurrentDate().getTime();

        // Unlike the account flow filter, no limit on the period is checked here; the
        // "search-response" key is the one DealerFeeController reads.
        Bundle args = new Bundle();
        args.putSerializable("search-response", new SearchResponse(0, null, begin, end, null, agent));
        FragmentUtilsV2.openNextViewUseStack(view.getBaseFragmentActivity(), DealerFeeMonActivity.class, new DealerFeeMonFragment(), args);
    }

}
