/*
 * Chooses the filter controller for the report type found in the fragment arguments or saved
 * state, and decodes that report type.
 */
package ru.torteza.pay.gui.mon.reports;

import android.os.Bundle;

import ru.torteza.pay.gui.mon.reports.account.flow.AccountFlowReportFilterController;
import ru.torteza.pay.gui.mon.reports.dealer.fee.DealerFeeReportFilterController;
import ru.torteza.pay.gui.mon.reports.transactions.PaymentSearchReportFilterController;

public class MonReportsControllerFactory {

    private MonReportsControllerFactory() { }

    public static MonReportFilterController createController(Bundle savedInstanceState, Bundle args,IReportsMonMainView view) {
        MonReportFilterController controller;
       // Type 0 builds the payment search controller and type 1 the account flow controller; any
       // other value, including unknown ones, falls to dealer fee.
       switch (getReportType(savedInstanceState, args)) {
           case 0:
               controller = new PaymentSearchReportFilterController(view, savedInstanceState);
               break;
           case 1:
               controller = new AccountFlowReportFilterController(view, savedInstanceState);
               break;
           default:
               controller = new DealerFeeReportFilterController(view, savedInstanceState);
               break;
       }
        return controller;
    }

    /**
     * Arguments take priority over saved state, even when they lack the key. Example: null
     * arguments and saved type 1 give 1; both null give 0.
     */
    public static int getReportType(Bundle savedInstanceState, Bundle args) {
        int type = 0;
        if (args != null) {
            type = args.getInt("report-type", 0);
        } else if (savedInstanceState != null) {
            type = savedInstanceState.getInt("report-type");
        }
        return type;
    }
}
