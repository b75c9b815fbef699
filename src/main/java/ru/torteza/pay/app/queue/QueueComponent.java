/*
 * Dagger subcomponent for the queue scope, built from QueueModule, that injects fields into the
 * listed controllers, printer classes, update listener and application. Bindings marked
 * QueueScope, namely QueueAgent and QueueProblem, are shared by everything injected through one
 * component instance.
 */
package ru.torteza.pay.app.queue;

import dagger.Subcomponent;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.scopes.QueueScope;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.device.printerV2.spooler.TemplatePrinterJob;
import ru.torteza.pay.gui.common.preferences.PreferencesController;
import ru.torteza.pay.gui.pay.BaseProviderController;
import ru.torteza.pay.gui.payments.PaymentController;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewController;
import ru.torteza.pay.update.ClearAfterUpdateListener;

@QueueScope
@Subcomponent(modules = QueueModule.class)
public interface QueueComponent {
    void inject(PreferencesController controller);
    void inject(BaseProviderController controller);
    void inject(PaymentController controller);
    void inject(PaymentViewController controller);
    void inject(TemplatePrinterJob job);
    void inject(PrinterManager manager);
    void inject(ClearAfterUpdateListener listener);
    void inject(BaseApplication application);

    /**
     * Builder for the subcomponent; queueModule supplies the module instance before build is
     * called.
     */
    @Subcomponent.Builder
    interface Builder{
        QueueComponent build();
        Builder queueModule(QueueModule module);
    }
}
