/*
 * Shows the report types from a string array resource as a list. Tapping an entry maps its
 * position to a report type code and opens the filter screen with that code under REPORT_TYPE. The
 * home button goes back, and onResume resets the base menu with the reports title.
 */
package ru.torteza.pay.gui.mon.reports.listmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.lang.ref.WeakReference;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.mon.reports.ReportsMonFilterActivity;
import ru.torteza.pay.gui.mon.reports.ReportsMonFilterFragment;
import ru.torteza.pay.util.FragmentUtilsV2;

/**
 * Фрагмент вывода списка отчетов
 */
public class ReportsMonListFragment extends BaseFragment {

    /**
     * Report type codes stored under REPORT_TYPE; they are chosen purely by list position, so the
     * order of R.array.report_types has to line up with 0, 1 and 2.
     */
    public static final int TRANSACTION_LIST = 0;
    public static final int ACCOUNT_FLOW = 1;
    public static final int DEALER_FEE = 2;
    public static final String REPORT_TYPE = "report-type";
    private View newView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        newView = inflater.inflate(R.layout.fragment_mon_reports, container, false);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, getResources().getStringArray(R.array.report_types));
        ListView reportsTypeList = (ListView) newView.findViewById(R.id.report_type_list);
        reportsTypeList.setAdapter(adapter);
        reportsTypeList.setOnItemClickListener(new SelectListener(activity));

        return newView;
    }

    /**
     * Holds the activity through a WeakReference, so a click arriving after the activity has been
     * collected does nothing.
     */
    private static final class SelectListener implements AdapterView.OnItemClickListener {

        WeakReference<BaseFragmentActivity> weakActivity;

        private SelectListener(BaseFragmentActivity activity) {
            weakActivity = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BaseFragmentActivity activity = weakActivity.get();
            if (activity != null) {
                Bundle args = new Bundle();
                // Positions 0 and 1 get their own codes and every later position falls through to
                // DEALER_FEE, so an entry at position 3 would also open the dealer fee filter.
                if (position == 0) {
                    args.putSerializable(REPORT_TYPE, TRANSACTION_LIST);
                } else if (position == 1) {
                    args.putSerializable(REPORT_TYPE, ACCOUNT_FLOW);
                } else {
                    args.putSerializable(REPORT_TYPE, DEALER_FEE);
                }

                // The chosen code travels as arguments to a ReportsMonFilterFragment inside
                // ReportsMonFilterActivity, opened on the back stack so back returns to this list.
                FragmentUtilsV2.openNextViewUseStack(activity, ReportsMonFilterActivity.class, new ReportsMonFilterFragment(), args);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initBaseMenu(true, getString(R.string.reports), null, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Only the up/home item is handled here; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {

            FragmentUtilsV2.goBack(getBaseFragmentActivity());
            handled = true;
        }


        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
