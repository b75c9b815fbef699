/*
 * View contract that EncashmentController fills with the encashment list it loads.
 */
package ru.torteza.pay.gui.encashment;

import java.util.List;

import ru.torteza.pay.gui.BaseFragmentActivity;

public interface IEncashmentView {

    void updateView(List<EncashmentItem> cashItems);

    BaseFragmentActivity getBaseFragmentActivity();
}
