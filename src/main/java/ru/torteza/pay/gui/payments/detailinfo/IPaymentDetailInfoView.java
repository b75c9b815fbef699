/*
 * Contract through which the detail-info controller pushes payment input elements to the screen
 * and reaches the hosting activity.
 */
package ru.torteza.pay.gui.payments.detailinfo;

import java.util.List;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.gui.BaseFragmentActivity;

public interface IPaymentDetailInfoView {
    void updateView(List<InputElement> data);
    BaseFragmentActivity getBaseFragmentActivity();
}
