/*
 * Filter-screen controller for the account flow report. init sets the title, hides the point
 * selector and loads the agent lists once. startReport checks the chosen period, packs it into a
 * SearchResponse and opens the report screen.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import android.os.Bundle;
import android.widget.Toast;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.mon.reports.IReportsMonMainView;
import ru.torteza.pay.gui.mon.reports.MonReportFilterController;
import ru.torteza.pay.gui.mon.reports.PointAndAgentListsTask;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.SearchResponse;

public class AccountFlowReportFilterController extends MonReportFilterController {


    public AccountFlowReportFilterController(IReportsMonMainView view, Bundle savedInstance) {
        super(view, savedInstance);
    }

    @Override
    public void init() {
        view.setTitle(R.string.reports_account_flow);
        view.showPointView(false);
        // The list task runs only while the fragment is attached, and only when the inherited
        // model has no subagents loaded yet, so a repeated init does not reload them.
        if (view.isFragmentAdded() && !model.isSubagentLoaded()) {
            new PointAndAgentListsTask(new LocalTaskListener(view.getBaseFragmentActivity()), PointAndAgentListsTask.RequestType.FLOW).execute();
        }
    }

    @Override
    public void startReport(int point, int agent, String agentName) {
        long begin = view.getStartDate().getCurrentDate().getTime();
        long end = view.getEndDate().getCurrentDate().getTime();

        // Период отчёта не должен превышать 91 день
        if (((end - begin) / (1000 * 24 * 3600)) > 91) {
            view.getStartDate().requestFocus();
            Toast.makeText(view.getBaseFragmentActivity(), R.string.reports_account_flow_error, Toast.LENGTH_LONG).show();
            return;
        }

        SearchResponse searchResponse = new SearchResponse(0, null, begin, end, null, agent);
        searchResponse.setLegalName(agentName);

        Bundle args = new Bundle();
        // The new fragment receives this bundle as its arguments and passes it to its controller
        // when its view is created.
        args.putSerializable("search-response", searchResponse);
        FragmentUtilsV2.openNextViewUseStack(view.getBaseFragmentActivity(), AccountFlowMonActivity.class, new AccountFlowMonFragment(), args);
    }

}
