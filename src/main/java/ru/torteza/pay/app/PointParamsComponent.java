/*
 * Dagger component built from PointParamsModule under PointScope, offering injection into four
 * screens and BaseApplication.LocalHttpConnectorListener. Bindings scoped to PointScope are shared
 * only within one instance of this component.
 */
package ru.torteza.pay.app;

import dagger.Component;

import ru.torteza.pay.app.scopes.PointScope;
import ru.torteza.pay.gui.balance.BalanceFragment;
import ru.torteza.pay.gui.common.EntryFragment;
import ru.torteza.pay.gui.payments.PaymentFragment;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewFragment;

/**
 * Даггер на сoпе отвечающей за точку
 */

@Component(modules = PointParamsModule.class)
@PointScope
public interface PointParamsComponent {
    void inject(BaseApplication.LocalHttpConnectorListener localHttpConnectorListener);

    void inject(BalanceFragment balanceFragment);

    void inject(EntryFragment entryFragment);

    void inject(PaymentFragment paymentFragment);

    void inject(PaymentViewFragment paymentViewFragment);
}
