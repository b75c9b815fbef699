/*
 * Callbacks the transfer controller uses to reach its screen: host activity, attachment check and
 * progress toggle.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import ru.torteza.pay.gui.BaseFragmentActivity;

public interface ITransferView {
    BaseFragmentActivity getBaseFragmentActivity();
    boolean isFragmentAdded();
    void showProgress(boolean show);
}
