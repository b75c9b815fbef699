/*
 * Callbacks a dealer fee report screen exposes: attachment check, progress toggle, host activity,
 * error state and list display of DealerFeeResult rows.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import java.util.List;

import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.DealerFeeResult;

public interface IDealerFeeView {
    boolean isAdded();
    void showProgress(boolean status);
    BaseFragmentActivity getBaseFragmentActivity();
    void errorView();
    void updateView(List<DealerFeeResult> list);
}
