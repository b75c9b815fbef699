/*
 * View contract for the payment list screen: it takes a date range to filter by, exposes its
 * activity and fragment for dialogs and printing, and reports whether it is attached.
 */
package ru.torteza.pay.gui.payments;

import java.util.Date;

import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

public interface IPaymentFragmentView extends ProgressView {

    void applyFilter(Date startDate, Date endDate);

    BaseFragmentActivity getBaseFragmentActivity();
    BaseFragment getBaseFragment();

    boolean isFragmentAdded();

}
