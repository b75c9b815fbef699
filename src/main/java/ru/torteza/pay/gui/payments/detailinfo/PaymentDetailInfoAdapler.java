package ru.torteza.pay.gui.payments.detailinfo;

import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.pay.adv.screen.ConfirmListAdapter;

/**
 * The stored form fields of a payment, one key/value row each, as on the confirmation screen.
 */
public class PaymentDetailInfoAdapler extends ConfirmListAdapter {

    public PaymentDetailInfoAdapler(List<InputElement> items, BaseFragmentActivity activity) {
        super(activity.getLayoutInflater(), items);
    }
}
