/*
 * Lists the members-injection methods of the app's dependency graph. Each inject call fills the
 * @Inject fields and methods of the given instance from the bindings of whichever component
 * implements this interface. A caller passes itself and must do so before reading any injected
 * field, which stays null until then. The overload is chosen by the argument's static type, so
 * passing a subclass through a supertype's method injects only the members that supertype
 * declares.
 */
package ru.torteza.pay.app;

import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.device.printerV2.spooler.TemplatePrinterJob;
import ru.torteza.pay.gui.balance.BalanceFragment;
import ru.torteza.pay.gui.common.EntryController;
import ru.torteza.pay.gui.common.EntryFragment;
import ru.torteza.pay.gui.common.preferences.PreferencesController;
import ru.torteza.pay.gui.common.registration.RegistrationStateTask;
import ru.torteza.pay.gui.common.registration.RegistrationTask;
import ru.torteza.pay.gui.encashment.EncashmentController;
import ru.torteza.pay.gui.encashment.add.AddEncashmentController;
import ru.torteza.pay.gui.menu.BaseMenuFragment;
import ru.torteza.pay.gui.menu.MenuTask;
import ru.torteza.pay.gui.mon.collections.detals.DetailsTask;
import ru.torteza.pay.gui.mon.command.CreateCommandTask;
import ru.torteza.pay.gui.mon.reports.PointAndAgentListsTask;
import ru.torteza.pay.gui.mon.reports.account.flow.LoadAccountFlowTask;
import ru.torteza.pay.gui.mon.reports.dealer.fee.LoadDealerFeeTask;
import ru.torteza.pay.gui.mon.reports.transactions.LockUnlockTask;
import ru.torteza.pay.gui.mon.reports.transactions.SearchMonPayItemTask;
import ru.torteza.pay.gui.pay.BaseProviderController;
import ru.torteza.pay.gui.pay.OnlinePayTask;
import ru.torteza.pay.gui.pay.adv.AdvConnector;
import ru.torteza.pay.gui.pay.uni.UniversalProviderModel;
import ru.torteza.pay.gui.payments.PaymentController;
import ru.torteza.pay.gui.payments.PaymentFragment;
import ru.torteza.pay.gui.payments.detailinfo.PaymentDetailInfoController;
import ru.torteza.pay.gui.payments.paymentview.CancelWithVerifyingTask;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewController;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewFragment;
import ru.torteza.pay.gui.replenishment.replenish.ReplenishmentTaskFragment;
import ru.torteza.pay.gui.replenishment.transfers.RemoveTransfersTask;
import ru.torteza.pay.gui.replenishment.transfers.UpdateTransfersTask;
import ru.torteza.pay.gui.reports.ReportsTask;
import ru.torteza.pay.gui.reports.SearchPayItemTask;
import ru.torteza.pay.loaders.UniversalLoader;
import ru.torteza.pay.tasks.AuthTask;
import ru.torteza.pay.tasks.CheckMarketAppVersionTask;
import ru.torteza.pay.tasks.ConfirmTask;
import ru.torteza.pay.tasks.PingTask;
import ru.torteza.pay.tasks.SystemParamsTask;
import ru.torteza.pay.tasks.VerifyPaymentDataTask;
import ru.torteza.pay.update.ClearAfterUpdateListener;
import ru.torteza.pay.update.updater.UpdateHandler;

/**
 * Интерфейс инжекторов даггер
 */

public interface IComponentInjector {

    void inject(BaseApplication.LocalHttpConnectorListener localHttpConnectorListener);

    void inject(BaseApplication baseApplication);

    void inject(QueueAgent agent);

    void inject(PrinterManager printerManager);

    void inject(TemplatePrinterJob tmplJob);

    void inject(BalanceFragment balanceFragment);

    void inject(EntryController entryController);

    void inject(EntryFragment entryFragment);

    void inject(PreferencesController controller);

    void inject(RegistrationStateTask task);

    void inject(RegistrationTask task);

    void inject(EncashmentController encashmentController);

    void inject(AddEncashmentController addEncashmentController);

    void inject(BaseMenuFragment baseMenuFragment);

    void inject(MenuTask menuTask);

    void inject(DetailsTask detailsTask);

    void inject(CreateCommandTask createCommandTask);

    void inject(PointAndAgentListsTask pointAndAgentListsTask);

    void inject(LoadAccountFlowTask loadAccountFlowTask);

    void inject(LoadDealerFeeTask loadDealerFeeTask);

    void inject(LockUnlockTask lockUnlockTask);

    void inject(SearchMonPayItemTask searchMonPayItemTask);

    void inject(BaseProviderController baseProviderController);

    void inject(OnlinePayTask onlinePayTask);

    void inject(AdvConnector advConnector);

    void inject(UniversalProviderModel model);

    /**
     * Injects a nested click listener class of PaymentController separately from the controller,
     * so each listener instance must call inject itself; injecting the controller does not fill
     * the listener's fields.
     */
    void inject(PaymentController.PaymentsRepeatOnClickListener listener);

    void inject(PaymentController paymentController);

    void inject(PaymentFragment paymentFragment);

    void inject(PaymentDetailInfoController controller);

    void inject(CancelWithVerifyingTask task);

    void inject(PaymentViewController paymentViewController);

    void inject(PaymentViewFragment paymentViewFragment);

    void inject(ReplenishmentTaskFragment replenishmentTaskFragment);

    void inject(RemoveTransfersTask task);

    void inject(UpdateTransfersTask task);

    void inject(ReportsTask reportsTask);

    void inject(SearchPayItemTask searchPayItemTask);

    void inject(UniversalLoader universalLoader);

    void inject(AuthTask authTask);

    void inject(CheckMarketAppVersionTask checkMarketAppVersionTask);

    void inject(ConfirmTask confirmTask);

    void inject(PingTask pingTask);

    void inject(SystemParamsTask systemParamsTask);

    void inject(VerifyPaymentDataTask verifyPaymentDataTask);

    void inject(ClearAfterUpdateListener clearAfterUpdateListener);

    void inject(UpdateHandler updateHandler);
}
