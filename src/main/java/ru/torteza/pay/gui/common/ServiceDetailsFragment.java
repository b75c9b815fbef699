/*
 * Fills a details screen for the MenuItem given in its arguments: name, ids, code, provider,
 * minimum and maximum sums, and the commission. The name is taken from the item's locale for the
 * app language when one exists. Money values are divided by 100 before MessageFormat renders them.
 * Commission rows for minimum, maximum and inverse type are removed from the layout when they
 * don't apply. The item is written back under ITEM on save, and Up returns through
 * FragmentUtilsV2.goBack.
 */
package ru.torteza.pay.gui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.util.DoubleUtils;
import ru.torteza.pay.util.FragmentUtilsV2;

import slat.model.Commission;
import slat.model.Locale;
import slat.model.MenuItem;

public class ServiceDetailsFragment extends BaseFragment {

    public static final String ITEM = "item";

    /**
     * Read from the arguments in onCreateView and written out again in onSaveInstanceState.
     */
    private MenuItem mi;
    /**
     * Root view kept so setText can find child views by id.
     */
    private View view;
    private Locale menuItemLocale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_service_details, container, false);
        setHasOptionsMenu(true);
        // The arguments must hold a MenuItem under ITEM; ServiceDetailsActivity sets them before
        // adding the fragment.
        mi = (MenuItem) getArguments().getSerializable(ITEM);

        // May be null when the item has no entry for the app language; the name line then falls
        // back to mi.getName().
        menuItemLocale = mi.getLocale(getBaseApplication().getAppLocale().getLanguage());

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.service_details_layout);

        setText(R.id.service_details_name, MessageFormat.format(getString(R.string.service_detail_name), menuItemLocale != null ? menuItemLocale.getName() : mi.getName()));
        setText(R.id.service_details_id, MessageFormat.format(getString(R.string.service_detail_id), mi.getSid()));
        setText(R.id.service_details_code, MessageFormat.format(getString(R.string.service_detail_code), mi.getCode()));
        setText(R.id.service_details_handler, MessageFormat.format(getString(R.string.service_detail_handler), mi.getProvider()));
        // Amounts are divided by 100.0f, so a minimum of 1050 is shown as 10.5, with the locale's
        // decimal separator, inside the pattern.
        setText(R.id.service_details_min, MessageFormat.format(getString(R.string.service_detail_minsum), mi.getMin()/100.0f));
        setText(R.id.service_details_max, MessageFormat.format(getString(R.string.service_detail_maxsum), mi.getMax()/100.0f));

        Commission comm = mi.getCommission();
        String val;
        // Four cases by which parts are non-zero: none, percent only, fixed only, or both. The
        // fixed part is tested with == 0 and the percent with DoubleUtils.isDoubleZero. For
        // example, fix 500 with percent 1.5 uses the double pattern with 1.5 and 5.0.
        if (comm.getFix() == 0) {
            if (DoubleUtils.isDoubleZero(comm.getPercent())) {
                val = getString(R.string.commission_detail_value_0);
            } else {
                val = MessageFormat.format(getString(R.string.commission_detail_value_percent), comm.getPercent());
            }
        } else {
            if (DoubleUtils.isDoubleZero(comm.getPercent())) {
                val = MessageFormat.format(getString(R.string.commission_detail_value_fix), comm.getFix()/100.0f);
            } else {
                val = MessageFormat.format(getString(R.string.commission_detail_value_double), comm.getPercent(), comm.getFix()/100.0f);
            }
        }
        setText(R.id.commission_detail_value, val);

        // A value of zero or below removes the row from the layout instead of leaving an empty
        // line.
        if (comm.getMin() > 0) {
            setText(R.id.commission_detail_min, MessageFormat.format(getString(R.string.commission_detail_min), comm.getMin()/100.0f));
        } else {
            ll.removeViewInLayout(view.findViewById(R.id.commission_detail_min));
        }

        if (comm.getMax() > 0) {
            setText(R.id.commission_detail_max, MessageFormat.format(getString(R.string.commission_detail_max), comm.getMax()/100.0f));
        } else {
            ll.removeViewInLayout(view.findViewById(R.id.commission_detail_max));
        }

        // Only type 1 shows a row, with the inverse commission label; any other type removes it.
        if (comm.getType() == 1) {
            setText(R.id.commission_detail_type, getString(R.string.commission_detail_type_inverse));
        } else {
            ll.removeViewInLayout(view.findViewById(R.id.commission_detail_type));
        }

        setText(R.id.commission_detail_id, MessageFormat.format(getString(R.string.commission_detail_id), comm.getId()));

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Up goes back through FragmentUtilsV2, but the call still falls through to the
        // superclass, which supplies the return value.
        if (item.getItemId() == android.R.id.home) {
            FragmentUtilsV2.goBack(getBaseFragmentActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    private void setText(int id, String val) {
        TextView t = (TextView) view.findViewById(id);
        t.setText(val);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mi is null only if onCreateView never ran; in that case nothing is saved.
        if (mi != null) {
            outState.putSerializable(ITEM, mi);
        }
        super.onSaveInstanceState(outState);
    }
}
