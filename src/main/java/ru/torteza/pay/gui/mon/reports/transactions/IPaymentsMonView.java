/*
 * Callbacks a MON payment list screen exposes: attachment check, progress toggle, host activity,
 * error state and display of PayItem rows.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import java.util.List;

import ru.torteza.pay.db.PayItem;
import ru.torteza.pay.gui.BaseFragmentActivity;

/**
 * Интерфейс для вывода списка платежей для MON
 */
public interface IPaymentsMonView {
    boolean isAdded();

    void showProgress(boolean status);

    BaseFragmentActivity getBaseFragmentActivity();

    void errorView();

    void updateView(List<PayItem> list);
}
