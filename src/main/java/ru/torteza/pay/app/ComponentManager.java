/*
 * Builds and holds the dependency-injection components for the two modes the app runs in, and
 * hands each injection request to the component that can fill it. The app-wide and point-params
 * components exist from construction. buildComponents must then be called with the connection
 * settings. It adds either the database, update-manager and queue components (terminal mode) or
 * the connector component (the other mode). Each inject method forwards to one component, and a
 * few choose by mode. Calling one whose component was not built in the current mode fails with a
 * NullPointerException.
 */
package ru.torteza.pay.app;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.app.queue.QueueComponent;
import ru.torteza.pay.app.queue.QueueModule;
import ru.torteza.pay.db.AppDbModule;
import ru.torteza.pay.db.DbComponent;
import ru.torteza.pay.db.StoreModule;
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
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorComponent;
import ru.torteza.pay.srv.ConnectorDataModule;
import ru.torteza.pay.srv.ConnectorModule;
import ru.torteza.pay.srv.ServerId;
import ru.torteza.pay.tasks.AuthTask;
import ru.torteza.pay.tasks.CheckMarketAppVersionTask;
import ru.torteza.pay.tasks.ConfirmTask;
import ru.torteza.pay.tasks.PingTask;
import ru.torteza.pay.tasks.SystemParamsTask;
import ru.torteza.pay.tasks.VerifyPaymentDataTask;
import ru.torteza.pay.update.ClearAfterUpdateListener;
import ru.torteza.pay.update.UpdateManagerComponent;
import ru.torteza.pay.update.updater.UpdateHandler;

public class ComponentManager implements IComponentInjector {
    /**
     * Fixed at construction. It selects which components buildComponents creates and where the
     * mode-dependent inject methods route.
     */
    private boolean isTerminal;
    /**
     * dbComponent, updateManagerComponent and queueComponent are set only in terminal mode, and
     * connectorComponent only in the other mode. All of them stay null until buildComponents runs.
     */
    private DbComponent dbComponent;
    private ConnectorComponent connectorComponent;
    private QueueComponent queueComponent;
    /**
     * appComponent and pointParamsComponent are built in the constructor, so they exist before
     * buildComponents is called.
     */
    private AppComponent appComponent;
    private UpdateManagerComponent updateManagerComponent;
    private PointParamsComponent pointParamsComponent;

    /**
     * The app component is built first, because the database and connector components are both
     * created from it.
     */
    public ComponentManager(BaseApplication context, boolean isTerminal) {
        this.isTerminal = isTerminal;
        appComponent = buildAppComponent(context);
        pointParamsComponent = buildPointParamsComponent();
    }

    /**
     * Takes the listener, serverId, hdwId and version that the connector data module needs in
     * either mode. In terminal mode the database component is built first, because the
     * update-manager and queue components are derived from it. Swapping the order would call a
     * method on a null dbComponent.
     */
    public void buildComponents(Connector.HttpConnectorListener listener,
                                ServerId serverId, long hdwId, String version) {
        if (isTerminal) {
            dbComponent = buildDbComponent(listener, serverId, hdwId, version);
            updateManagerComponent = buildUpdateManagerComponent();
            queueComponent = buildQueueComponent();
        } else {
            connectorComponent = buildConnectorComponent(listener, serverId, hdwId, version);
        }
    }

    private AppComponent buildAppComponent(BaseApplication context) {
        Logger.i("Build app component...");
        return DaggerAppComponent.builder()
                .application(context)
                .build();
    }

    /**
     * Assembles the database component from appComponent with a new Random, a store module over
     * two new, empty CopyOnWriteArraySet instances, and the same connector data and module as the
     * other mode. Terminal mode therefore carries its own connector module as well.
     */
    private DbComponent buildDbComponent(Connector.HttpConnectorListener listener,
                                         ServerId serverId, long hdwId, String version) {
        Logger.i("Build db component...");
        return appComponent
                .dbComponentBuilder()
                .appDbModule(new AppDbModule())
                .random(new Random())
                .storeModule(new StoreModule(new CopyOnWriteArraySet<>(), new CopyOnWriteArraySet<>()))
                .connectorDataModule(new ConnectorDataModule(listener, serverId, hdwId, version))
                .connectorModule(new ConnectorModule())
                .build();
    }

    /**
     * Depends on dbComponent already being set.
     */
    private QueueComponent buildQueueComponent() {
        Logger.i("Build queue component...");
        return dbComponent
                .queueComponentBuilder()
                .queueModule(new QueueModule())
                .build();
    }

    /**
     * Used only outside terminal mode. It gets the same connector data and module that the
     * database component gets in terminal mode.
     */
    private ConnectorComponent buildConnectorComponent(Connector.HttpConnectorListener listener,
                                                       ServerId serverId, long hdwId, String version) {
        Logger.i("Build connector component...");
        return appComponent
                .connectorComponentBuilder()
                .connectorDataModule(new ConnectorDataModule(listener, serverId, hdwId, version))
                .connectorModule(new ConnectorModule())
                .build();
    }

    /**
     * Like the queue component, this is derived from dbComponent and so is usable only after
     * buildDbComponent has run.
     */
    private UpdateManagerComponent buildUpdateManagerComponent() {
        Logger.i("Build update manager component...");
        return dbComponent
                .updManagerComponentBuilder()
                .build();
    }

    /**
     * Needs no arguments and is built in the constructor, so its injections work in both modes and
     * before buildComponents.
     */
    private PointParamsComponent buildPointParamsComponent() {
        Logger.i("Build point params component...");
        return DaggerPointParamsComponent
                .builder()
                .build();
    }

    /**
     * This method and the other inject methods that call dbComponent directly work only in
     * terminal mode, after buildComponents.
     */
    @Override
    public void inject(EncashmentController encashmentController) {
        dbComponent.inject(encashmentController);
    }

    @Override
    public void inject(AddEncashmentController addEncashmentController) {
        dbComponent.inject(addEncashmentController);
    }

    @Override
    public void inject(PaymentController.PaymentsRepeatOnClickListener pattern) {
        dbComponent.inject(pattern);
    }

    @Override
    public void inject(PaymentDetailInfoController paymentDetailInfoController) {
        dbComponent.inject(paymentDetailInfoController);
    }

    @Override
    public void inject(UniversalProviderModel universalProviderModel) {
        dbComponent.inject(universalProviderModel);
    }

    /**
     * Queue-component injections likewise need terminal mode, since queueComponent is built only
     * there.
     */
    @Override
    public void inject(BaseProviderController baseProviderController) {
        queueComponent.inject(baseProviderController);
    }

    @Override
    public void inject(PaymentController paymentController) {
        queueComponent.inject(paymentController);
    }

    @Override
    public void inject(PaymentViewController paymentViewController) {
        queueComponent.inject(paymentViewController);
    }

    /**
     * Targets served in both modes get the database component in terminal mode and the connector
     * component otherwise. The same pattern recurs for the version check, ping, registration and
     * report tasks.
     */
    @Override
    public void inject(UniversalLoader universalLoader) {
        if (isTerminal) {
            dbComponent.inject(universalLoader);
        } else {
            connectorComponent.inject(universalLoader);
        }
    }

    @Override
    public void inject(AdvConnector advConnector) {
        dbComponent.inject(advConnector);
    }

    @Override
    public void inject(CheckMarketAppVersionTask checkMarketAppVersionTask) {
        if (isTerminal) {
            dbComponent.inject(checkMarketAppVersionTask);
        } else {
            connectorComponent.inject(checkMarketAppVersionTask);
        }
    }

    /**
     * Connector-only targets such as this one need the non-terminal mode, because
     * connectorComponent stays null in terminal mode.
     */
    @Override
    public void inject(CreateCommandTask createCommandTask) {
        connectorComponent.inject(createCommandTask);
    }

    @Override
    public void inject(DetailsTask detailsTask) {
        connectorComponent.inject(detailsTask);
    }

    @Override
    public void inject(LoadAccountFlowTask loadAccountFlowTask) {
        connectorComponent.inject(loadAccountFlowTask);
    }

    @Override
    public void inject(LoadDealerFeeTask loadDealerFeeTask) {
        connectorComponent.inject(loadDealerFeeTask);
    }

    @Override
    public void inject(SearchMonPayItemTask searchMonPayItemTask) {
        connectorComponent.inject(searchMonPayItemTask);
    }

    @Override
    public void inject(LockUnlockTask lockUnlockTask) {
        connectorComponent.inject(lockUnlockTask);
    }

    @Override
    public void inject(MenuTask menuTask) {
        dbComponent.inject(menuTask);
    }

    @Override
    public void inject(VerifyPaymentDataTask verifyPaymentDataTask) {
        dbComponent.inject(verifyPaymentDataTask);
    }

    @Override
    public void inject(PingTask pingTask) {
        if (isTerminal) {
            dbComponent.inject(pingTask);
        } else {
            connectorComponent.inject(pingTask);
        }
    }

    @Override
    public void inject(AuthTask authTask) {
        dbComponent.inject(authTask);
    }

    @Override
    public void inject(CancelWithVerifyingTask cancelWithVerifyingTask) {
        dbComponent.inject(cancelWithVerifyingTask);
    }

    @Override
    public void inject(ConfirmTask confirmTask) {
        dbComponent.inject(confirmTask);
    }

    @Override
    public void inject(PointAndAgentListsTask pointAndAgentListsTask) {
        connectorComponent.inject(pointAndAgentListsTask);
    }

    @Override
    public void inject(RegistrationStateTask registrationStateTask) {
        if (isTerminal) {
            dbComponent.inject(registrationStateTask);
        } else {
            connectorComponent.inject(registrationStateTask);
        }
    }

    @Override
    public void inject(RegistrationTask registrationTask) {
        if (isTerminal) {
            dbComponent.inject(registrationTask);
        } else {
            connectorComponent.inject(registrationTask);
        }
    }

    @Override
    public void inject(RemoveTransfersTask removeTransfersTask) {
        dbComponent.inject(removeTransfersTask);
    }

    @Override
    public void inject(ReplenishmentTaskFragment replenishmentTaskFragment) {
        dbComponent.inject(replenishmentTaskFragment);
    }

    @Override
    public void inject(ReportsTask reportsTask) {
        if (isTerminal) {
            dbComponent.inject(reportsTask);
        } else {
            connectorComponent.inject(reportsTask);
        }
    }

    @Override
    public void inject(UpdateTransfersTask updateTransfersTask) {
        dbComponent.inject(updateTransfersTask);
    }

    @Override
    public void inject(SearchPayItemTask searchPayItemTask) {
        dbComponent.inject(searchPayItemTask);
    }

    @Override
    public void inject(SystemParamsTask systemParamsTask) {
        dbComponent.inject(systemParamsTask);
    }

    @Override
    public void inject(UpdateHandler updateHandler) {
        dbComponent.inject(updateHandler);
    }

    @Override
    public void inject(OnlinePayTask pattern) {
        dbComponent.inject(pattern);
    }

    /**
     * Outside terminal mode the controller is left without injection instead of failing, since no
     * queue component exists there.
     */
    @Override
    public void inject(PreferencesController preferencesController) {
        if (isTerminal) {
            queueComponent.inject(preferencesController);
        }
    }

    /**
     * Needs queueComponent, so the application itself can be injected only after buildComponents
     * in terminal mode.
     */
    @Override
    public void inject(BaseApplication baseApplication) {
        queueComponent.inject(baseApplication);
    }

    @Override
    public void inject(PrinterManager printerManager) {
        queueComponent.inject(printerManager);
    }

    @Override
    public void inject(TemplatePrinterJob templatePrinterJob) {
        queueComponent.inject(templatePrinterJob);
    }

    @Override
    public void inject(ClearAfterUpdateListener clearAfterUpdateListener) {
        queueComponent.inject(clearAfterUpdateListener);
    }

    /**
     * Point-params injections go to the component made in the constructor and work in either mode.
     */
    @Override
    public void inject(BaseApplication.LocalHttpConnectorListener localHttpConnectorListener) {
        pointParamsComponent.inject(localHttpConnectorListener);
    }

    @Override
    public void inject(BalanceFragment balanceFragment) {
        pointParamsComponent.inject(balanceFragment);
    }

    @Override
    public void inject(EntryFragment entryFragment) {
        pointParamsComponent.inject(entryFragment);
    }

    @Override
    public void inject(PaymentFragment paymentFragment) {
        pointParamsComponent.inject(paymentFragment);
    }

    @Override
    public void inject(PaymentViewFragment paymentViewFragment) {
        pointParamsComponent.inject(paymentViewFragment);
    }

    /**
     * Needs updateManagerComponent, which exists only in terminal mode.
     */
    @Override
    public void inject(BaseMenuFragment baseMenuFragment) {
        updateManagerComponent.inject(baseMenuFragment);
    }

    /**
     * Like the preferences controller, this is skipped outside terminal mode rather than failing.
     */
    @Override
    public void inject(EntryController entryController) {
        if (isTerminal) {
            updateManagerComponent.inject(entryController);
        }
    }

    /**
     * Also served by the update-manager component, so it works in terminal mode only.
     */
    @Override
    public void inject(QueueAgent queueAgent) {
        updateManagerComponent.inject(queueAgent);
    }
}
