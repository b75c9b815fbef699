/*
 * Defines the DataScope injection component, combining the database, store and two connector
 * modules. Each inject method fills the injectable fields of one listed task, controller, loader
 * or handler from those bindings. Within one built component, scoped bindings such as AppDb and
 * ReferencesDB are created once and shared by everything injected through it. The queue and
 * update-manager components obtained from it see all of these bindings as well. A component is
 * obtained through the Builder, which needs a Random before build.
 */
package ru.torteza.pay.db;

import dagger.BindsInstance;
import dagger.Subcomponent;

import java.util.Random;

import ru.torteza.pay.app.queue.QueueComponent;
import ru.torteza.pay.app.scopes.DataScope;
import ru.torteza.pay.gui.common.registration.RegistrationStateTask;
import ru.torteza.pay.gui.common.registration.RegistrationTask;
import ru.torteza.pay.gui.encashment.EncashmentController;
import ru.torteza.pay.gui.encashment.add.AddEncashmentController;
import ru.torteza.pay.gui.menu.MenuTask;
import ru.torteza.pay.gui.pay.OnlinePayTask;
import ru.torteza.pay.gui.pay.adv.AdvConnector;
import ru.torteza.pay.gui.pay.uni.UniversalProviderModel;
import ru.torteza.pay.gui.payments.PaymentController;
import ru.torteza.pay.gui.payments.detailinfo.PaymentDetailInfoController;
import ru.torteza.pay.gui.payments.paymentview.CancelWithVerifyingTask;
import ru.torteza.pay.gui.replenishment.replenish.ReplenishmentTaskFragment;
import ru.torteza.pay.gui.replenishment.transfers.RemoveTransfersTask;
import ru.torteza.pay.gui.replenishment.transfers.UpdateTransfersTask;
import ru.torteza.pay.gui.reports.ReportsTask;
import ru.torteza.pay.gui.reports.SearchPayItemTask;
import ru.torteza.pay.loaders.UniversalLoader;
import ru.torteza.pay.srv.ConnectorDataModule;
import ru.torteza.pay.srv.ConnectorModule;
import ru.torteza.pay.tasks.AuthTask;
import ru.torteza.pay.tasks.CheckMarketAppVersionTask;
import ru.torteza.pay.tasks.ConfirmTask;
import ru.torteza.pay.tasks.PingTask;
import ru.torteza.pay.tasks.SystemParamsTask;
import ru.torteza.pay.tasks.VerifyPaymentDataTask;
import ru.torteza.pay.update.UpdateManagerComponent;
import ru.torteza.pay.update.updater.UpdateHandler;

@Subcomponent(
        modules = {
                AppDbModule.class,
                StoreModule.class,
                ConnectorDataModule.class,
                ConnectorModule.class
        }
)
@DataScope
public interface DbComponent {
    // Injection only sets fields, so callers must run it before the object reads them. Objects
    // share scoped instances only when injected through the same component instance.
    void inject(RegistrationStateTask task);
    void inject(RegistrationTask task);

    void inject(EncashmentController controller);
    void inject(AddEncashmentController controller);

    void inject(MenuTask task);

    void inject(OnlinePayTask task);

    void inject(AdvConnector connector);

    void inject(UniversalProviderModel model);

    void inject(PaymentController.PaymentsRepeatOnClickListener controller);
    void inject(PaymentDetailInfoController controller);
    void inject(CancelWithVerifyingTask task);

    void inject(ReplenishmentTaskFragment fragment);

    void inject(RemoveTransfersTask task);
    void inject(UpdateTransfersTask task);

    void inject(ReportsTask task);
    void inject(SearchPayItemTask task);

    void inject(UniversalLoader loader);

    void inject(AuthTask task);
    void inject(CheckMarketAppVersionTask task);
    void inject(ConfirmTask task);
    void inject(PingTask task);
    void inject(SystemParamsTask task);
    void inject(VerifyPaymentDataTask task);

    void inject(UpdateHandler updateHandler);

    // Components built from these builders see every binding here, including the shared database
    // helpers and the bound Random.
    QueueComponent.Builder queueComponentBuilder();
    UpdateManagerComponent.Builder updManagerComponentBuilder();

    // A module setter may be skipped when that module has a no-argument constructor, in which case
    // one is created automatically. random has no default, so build throws IllegalStateException
    // if it was never set.
    @Subcomponent.Builder
    interface Builder {
        Builder appDbModule(AppDbModule appDbModule);
        Builder storeModule(StoreModule storeModule);
        Builder connectorDataModule(ConnectorDataModule module);
        Builder connectorModule(ConnectorModule module);
        DbComponent build();
        /**
         * The given object becomes the java.util.Random binding for this component and its
         * children; null is rejected because the parameter is not marked nullable.
         */
        @BindsInstance
        Builder random(Random random);
    }
}
