/*
 * Wires the application's objects together with Dagger. The root graph is built around one
 * BaseApplication, and DbComponent and ConnectorComponent graphs are built from it; each
 * DbComponent is in turn the parent of QueueComponent and UpdateManagerComponent graphs. Every
 * graph comes from a builder whose build() checks required inputs, fills in default modules, then
 * creates all its providers once in initialize(). Most shared objects sit behind DoubleCheck
 * providers, so each is created on its first request and reused for the life of the graph instance
 * that owns it. Child graphs read their parent's providers through the enclosing instance, and the
 * inject methods fill fields of objects created elsewhere from those providers.
 */
package ru.torteza.pay.app;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Random;

import javax.inject.Provider;

import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.app.queue.QueueAgent_MembersInjector;
import ru.torteza.pay.app.queue.QueueComponent;
import ru.torteza.pay.app.queue.QueueModule;
import ru.torteza.pay.app.queue.QueueModule_ProvideQueueAgentFactory;
import ru.torteza.pay.app.queue.QueueModule_ProvideQueueProblemFactory;
import ru.torteza.pay.app.queue.QueueProblem;
import ru.torteza.pay.db.AppDbModule;
import ru.torteza.pay.db.AppDbModule_ProvideDbFactory;
import ru.torteza.pay.db.AppDbModule_ProvideRefDbFactory;
import ru.torteza.pay.db.DbComponent;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.db.StoreModule;
import ru.torteza.pay.db.StoreModule_ProvideStoreFactory;
import ru.torteza.pay.db.StoreModule_ProvideStoreReferencesFactory;
import ru.torteza.pay.db.references.ReferencesDB;
import ru.torteza.pay.db.references.StoreReferences;
import ru.torteza.pay.device.printer.PrinterManager;
import ru.torteza.pay.device.printer.PrinterManager_MembersInjector;
import ru.torteza.pay.device.printerV2.spooler.TemplatePrinterJob;
import ru.torteza.pay.device.printerV2.spooler.TemplatePrinterJob_MembersInjector;
import ru.torteza.pay.gui.common.EntryController;
import ru.torteza.pay.gui.common.EntryController_MembersInjector;
import ru.torteza.pay.gui.common.preferences.PreferencesController;
import ru.torteza.pay.gui.common.preferences.PreferencesController_MembersInjector;
import ru.torteza.pay.gui.common.registration.RegistrationStateTask;
import ru.torteza.pay.gui.common.registration.RegistrationStateTask_MembersInjector;
import ru.torteza.pay.gui.common.registration.RegistrationTask;
import ru.torteza.pay.gui.common.registration.RegistrationTask_MembersInjector;
import ru.torteza.pay.gui.encashment.EncashmentController;
import ru.torteza.pay.gui.encashment.EncashmentController_MembersInjector;
import ru.torteza.pay.gui.encashment.add.AddEncashmentController;
import ru.torteza.pay.gui.encashment.add.AddEncashmentController_MembersInjector;
import ru.torteza.pay.gui.menu.BaseMenuFragment;
import ru.torteza.pay.gui.menu.BaseMenuFragment_MembersInjector;
import ru.torteza.pay.gui.menu.MenuTask;
import ru.torteza.pay.gui.menu.MenuTask_MembersInjector;
import ru.torteza.pay.gui.mon.collections.detals.DetailsTask;
import ru.torteza.pay.gui.mon.collections.detals.DetailsTask_MembersInjector;
import ru.torteza.pay.gui.mon.command.CreateCommandTask;
import ru.torteza.pay.gui.mon.command.CreateCommandTask_MembersInjector;
import ru.torteza.pay.gui.mon.reports.PointAndAgentListsTask;
import ru.torteza.pay.gui.mon.reports.PointAndAgentListsTask_MembersInjector;
import ru.torteza.pay.gui.mon.reports.account.flow.LoadAccountFlowTask;
import ru.torteza.pay.gui.mon.reports.account.flow.LoadAccountFlowTask_MembersInjector;
import ru.torteza.pay.gui.mon.reports.dealer.fee.LoadDealerFeeTask;
import ru.torteza.pay.gui.mon.reports.dealer.fee.LoadDealerFeeTask_MembersInjector;
import ru.torteza.pay.gui.mon.reports.transactions.LockUnlockTask;
import ru.torteza.pay.gui.mon.reports.transactions.LockUnlockTask_MembersInjector;
import ru.torteza.pay.gui.mon.reports.transactions.SearchMonPayItemTask;
import ru.torteza.pay.gui.mon.reports.transactions.SearchMonPayItemTask_MembersInjector;
import ru.torteza.pay.gui.pay.BaseProviderController;
import ru.torteza.pay.gui.pay.BaseProviderController_MembersInjector;
import ru.torteza.pay.gui.pay.OnlinePayTask;
import ru.torteza.pay.gui.pay.OnlinePayTask_MembersInjector;
import ru.torteza.pay.gui.pay.adv.AdvConnector;
import ru.torteza.pay.gui.pay.adv.AdvConnector_MembersInjector;
import ru.torteza.pay.gui.pay.uni.UniversalProviderModel;
import ru.torteza.pay.gui.payments.PaymentController;
import ru.torteza.pay.gui.payments.PaymentController_MembersInjector;
import ru.torteza.pay.gui.payments.PaymentController_PaymentsRepeatOnClickListener_MembersInjector;
import ru.torteza.pay.gui.payments.detailinfo.PaymentDetailInfoController;
import ru.torteza.pay.gui.payments.detailinfo.PaymentDetailInfoController_MembersInjector;
import ru.torteza.pay.gui.payments.paymentview.CancelWithVerifyingTask;
import ru.torteza.pay.gui.payments.paymentview.CancelWithVerifyingTask_MembersInjector;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewController;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewController_MembersInjector;
import ru.torteza.pay.gui.replenishment.replenish.ReplenishmentTaskFragment;
import ru.torteza.pay.gui.replenishment.replenish.ReplenishmentTaskFragment_MembersInjector;
import ru.torteza.pay.gui.replenishment.transfers.RemoveTransfersTask;
import ru.torteza.pay.gui.replenishment.transfers.RemoveTransfersTask_MembersInjector;
import ru.torteza.pay.gui.replenishment.transfers.UpdateTransfersTask;
import ru.torteza.pay.gui.replenishment.transfers.UpdateTransfersTask_MembersInjector;
import ru.torteza.pay.gui.reports.ReportsTask;
import ru.torteza.pay.gui.reports.ReportsTask_MembersInjector;
import ru.torteza.pay.gui.reports.SearchPayItemTask;
import ru.torteza.pay.gui.reports.SearchPayItemTask_MembersInjector;
import ru.torteza.pay.loaders.UniversalLoader;
import ru.torteza.pay.loaders.UniversalLoader_MembersInjector;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorComponent;
import ru.torteza.pay.srv.ConnectorDataModule;
import ru.torteza.pay.srv.ConnectorDataModule_ProvideHdwIdFactory;
import ru.torteza.pay.srv.ConnectorDataModule_ProvideListenerFactory;
import ru.torteza.pay.srv.ConnectorDataModule_ProvideServerIdFactory;
import ru.torteza.pay.srv.ConnectorDataModule_ProvideVersionFactory;
import ru.torteza.pay.srv.ConnectorModule;
import ru.torteza.pay.srv.ConnectorModule_ProvideConnectorFactory;
import ru.torteza.pay.srv.ServerId;
import ru.torteza.pay.tasks.AuthTask;
import ru.torteza.pay.tasks.AuthTask_MembersInjector;
import ru.torteza.pay.tasks.CheckMarketAppVersionTask;
import ru.torteza.pay.tasks.CheckMarketAppVersionTask_MembersInjector;
import ru.torteza.pay.tasks.ConfirmTask;
import ru.torteza.pay.tasks.ConfirmTask_MembersInjector;
import ru.torteza.pay.tasks.PingTask;
import ru.torteza.pay.tasks.PingTask_MembersInjector;
import ru.torteza.pay.tasks.SystemParamsTask;
import ru.torteza.pay.tasks.SystemParamsTask_MembersInjector;
import ru.torteza.pay.tasks.VerifyPaymentDataTask;
import ru.torteza.pay.tasks.VerifyPaymentDataTask_MembersInjector;
import ru.torteza.pay.update.ClearAfterUpdateListener;
import ru.torteza.pay.update.ClearAfterUpdateListener_MembersInjector;
import ru.torteza.pay.update.UpdateManager;
import ru.torteza.pay.update.UpdateManagerComponent;
import ru.torteza.pay.update.UpdateManagerModule;
import ru.torteza.pay.update.UpdateManagerModule_ProvideUpdateManagerFactory;
import ru.torteza.pay.update.updater.UpdateHandler;

/**
 * The application graph: the database, queue and update manager subcomponents for the terminal
 * mode, and the connector subcomponent for the monitoring mode.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Returns the single BaseApplication given to Builder on every get(); every graph below reads
   * the application through this field, so all of them share that one instance.
   */
  private Provider<BaseApplication> applicationProvider;

  /**
   * Only Builder.build() reaches this constructor, and only after it has checked that an
   * application was supplied, so initialize() never wraps a missing application.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for the root graph: callers must call application(...) before build(), or build()
   * throws.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.applicationProvider = InstanceFactory.create(builder.application);
  }

  /**
   * Each call returns a fresh builder, and each build() on it yields a DbComponentImpl with its
   * own cached providers. Two built DbComponents therefore hold separate Connector, Store and
   * database objects while sharing the application.
   */
  @Override
  public DbComponent.Builder dbComponentBuilder() {
    return new DbComponentBuilder();
  }

  /**
   * ConnectorComponent graphs made from here build their own Connector; they never share the one
   * held inside any DbComponent.
   */
  @Override
  public ConnectorComponent.Builder connectorComponentBuilder() {
    return new ConnectorComponentBuilder();
  }

  private static final class Builder implements AppComponent.Builder {
    private BaseApplication application;

    @Override
    public AppComponent build() {
      // The application is the only input of the root graph; without it the build stops with
      // IllegalStateException naming BaseApplication.
      if (application == null) {
        throw new IllegalStateException(BaseApplication.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(BaseApplication application) {
      // Preconditions.checkNotNull rejects null at once, so a null argument fails here rather than
      // later in build(); returning the builder allows chained calls.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Inputs for one DbComponent. StoreModule, ConnectorDataModule and the Random are required,
   * while AppDbModule and ConnectorModule fall back to new default instances. The application is
   * not set here; it comes from the enclosing root graph.
   */
  private final class DbComponentBuilder implements DbComponent.Builder {
    private AppDbModule appDbModule;

    private StoreModule storeModule;

    private ConnectorDataModule connectorDataModule;

    private ConnectorModule connectorModule;

    private Random random;

    @Override
    public DbComponent build() {
      // A missing AppDbModule is replaced by a new default one, and the same is done for
      // ConnectorModule below, so neither has to be set by the caller.
      if (appDbModule == null) {
        this.appDbModule = new AppDbModule();
      }
      // StoreModule, ConnectorDataModule and Random have no default: each must be set through its
      // setter, or build() throws IllegalStateException with that type's canonical name. The
      // checks run in this order, so with both StoreModule and Random missing, only StoreModule is
      // reported.
      if (storeModule == null) {
        throw new IllegalStateException(StoreModule.class.getCanonicalName() + " must be set");
      }
      if (connectorDataModule == null) {
        throw new IllegalStateException(ConnectorDataModule.class.getCanonicalName() + " must be set");
      }
      if (connectorModule == null) {
        this.connectorModule = new ConnectorModule();
      }
      if (random == null) {
        throw new IllegalStateException(Random.class.getCanonicalName() + " must be set");
      }
      // The new graph reads the builder's module fields only inside its own initialize(), which
      // captures the module objects in factories; setting a different module on this builder
      // afterwards does not reach the built graph.
      return new DbComponentImpl(this);
    }

    /**
     * Each setter narrows its return type to DbComponentBuilder and rejects null; calling one
     * twice keeps only the last value passed.
     */
    @Override
    public DbComponentBuilder appDbModule(AppDbModule appDbModule) {
      this.appDbModule = Preconditions.checkNotNull(appDbModule);
      return this;
    }

    @Override
    public DbComponentBuilder storeModule(StoreModule storeModule) {
      this.storeModule = Preconditions.checkNotNull(storeModule);
      return this;
    }

    @Override
    public DbComponentBuilder connectorDataModule(ConnectorDataModule connectorDataModule) {
      this.connectorDataModule = Preconditions.checkNotNull(connectorDataModule);
      return this;
    }

    @Override
    public DbComponentBuilder connectorModule(ConnectorModule connectorModule) {
      this.connectorModule = Preconditions.checkNotNull(connectorModule);
      return this;
    }

    /**
     * The Random is kept as given and later wrapped by InstanceFactory, so the Store built by this
     * graph receives this very object rather than a new one.
     */
    @Override
    public DbComponentBuilder random(Random random) {
      this.random = Preconditions.checkNotNull(random);
      return this;
    }
  }

  /**
   * Per-database graph. It holds the Connector, the main and reference databases and the stores
   * over them, and it is the parent of queue and update manager graphs, which read its provider
   * fields directly.
   */
  private final class DbComponentImpl implements DbComponent {
    /**
     * These four inputs come from ConnectorDataModule without caching, so each get() calls the
     * module again. Only the Connector factory reads them, and the DoubleCheck wrapper runs that
     * factory once after it succeeds, so each module method is normally called once per graph.
     */
    private Provider<Connector.HttpConnectorListener> provideListenerProvider;

    private Provider<ServerId> provideServerIdProvider;

    private Provider<Long> provideHdwIdProvider;

    private Provider<String> provideVersionProvider;

    /**
     * Cached per DbComponentImpl and shared with its queue and update manager graphs; the first
     * injection or provider that needs a Connector triggers its creation.
     */
    private Provider<Connector> provideConnectorProvider;

    private Provider<Random> randomProvider;

    // AppDb is package-private in ru.torteza.pay.db, so its provider stays raw here.
    @SuppressWarnings("rawtypes")
    private Provider provideDbProvider;

    /**
     * Cached Store built over the main database and the Random; every injection in this graph and
     * in its queue graphs gets this same object.
     */
    private Provider<Store> provideStoreProvider;

    /**
     * The reference database and its StoreReferences form a chain separate from the main database.
     * Only injectBaseApplication in the queue graph asks for StoreReferences, so these are created
     * at that point.
     */
    private Provider<ReferencesDB> provideRefDbProvider;

    private Provider<StoreReferences> provideStoreReferencesProvider;

    private DbComponentImpl(DbComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Order matters here: each factory captures the provider objects passed to it, so a provider
     * must be assigned before any factory that depends on it is created. Moving the Store line
     * above provideDbProvider or randomProvider would hand the Store factory null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final DbComponentBuilder builder) {
      this.provideListenerProvider = ConnectorDataModule_ProvideListenerFactory.create(builder.connectorDataModule);
      this.provideServerIdProvider = ConnectorDataModule_ProvideServerIdFactory.create(builder.connectorDataModule);
      this.provideHdwIdProvider = ConnectorDataModule_ProvideHdwIdFactory.create(builder.connectorDataModule);
      this.provideVersionProvider = ConnectorDataModule_ProvideVersionFactory.create(builder.connectorDataModule);
      // DoubleCheck makes the Connector lazy and single per graph. The first get() runs the
      // factory with the listener, application, server id, HdwId and version, later calls return
      // the same object, and concurrent first calls still yield one instance.
      this.provideConnectorProvider = DoubleCheck.provider(ConnectorModule_ProvideConnectorFactory.create(builder.connectorModule, provideListenerProvider, DaggerAppComponent.this.applicationProvider, provideServerIdProvider, provideHdwIdProvider, provideVersionProvider));
      this.randomProvider = InstanceFactory.create(builder.random);
      // The main database depends only on the application; caching it means the Store and any
      // later reader share one handle.
      this.provideDbProvider = DoubleCheck.provider(AppDbModule_ProvideDbFactory.create(builder.appDbModule, DaggerAppComponent.this.applicationProvider));
      // The Store factory gets the database and Random providers assigned just above and calls
      // their get() only when the Store is first built.
      this.provideStoreProvider = DoubleCheck.provider(StoreModule_ProvideStoreFactory.create(builder.storeModule, provideDbProvider, randomProvider));
      this.provideRefDbProvider = DoubleCheck.provider(AppDbModule_ProvideRefDbFactory.create(builder.appDbModule, DaggerAppComponent.this.applicationProvider));
      // StoreReferences depends only on the reference database, so creating it touches neither the
      // main database nor the Connector.
      this.provideStoreReferencesProvider = DoubleCheck.provider(StoreModule_ProvideStoreReferencesFactory.create(builder.storeModule, provideRefDbProvider));
    }

    @Override
    public QueueComponent.Builder queueComponentBuilder() {
      // Each call returns a new builder; each QueueComponent built from it gets its own QueueAgent
      // and QueueProblem but shares this graph's Connector and Store.
      return new QueueComponentBuilder();
    }

    @Override
    public UpdateManagerComponent.Builder updManagerComponentBuilder() {
      // Each update manager graph built from here gets its own UpdateManager, and all of them use
      // this graph's Connector.
      return new UpdateManagerComponentBuilder();
    }

    /**
     * Each inject overload passes the object to a private helper that sets its fields from this
     * graph's cached providers. The object must already exist, because member injection only fills
     * fields and never constructs it.
     */
    @Override
    public void inject(RegistrationStateTask registrationStateTask) {
      injectRegistrationStateTask(registrationStateTask);
    }

    @Override
    public void inject(RegistrationTask registrationTask) {
      injectRegistrationTask(registrationTask);
    }

    @Override
    public void inject(EncashmentController encashmentController) {
      injectEncashmentController(encashmentController);
    }

    @Override
    public void inject(AddEncashmentController addEncashmentController) {
      injectAddEncashmentController(addEncashmentController);
    }

    @Override
    public void inject(MenuTask menuTask) {
      injectMenuTask(menuTask);
    }

    @Override
    public void inject(OnlinePayTask onlinePayTask) {
      injectOnlinePayTask(onlinePayTask);
    }

    @Override
    public void inject(AdvConnector advConnector) {
      injectAdvConnector(advConnector);
    }

    /**
     * UniversalProviderModel, and UpdateHandler below, are accepted, but this graph sets no field
     * on them; the instance is left as it was.
     */
    @Override
    public void inject(UniversalProviderModel universalProviderModel) {
    }

    @Override
    public void inject(PaymentController.PaymentsRepeatOnClickListener paymentsRepeatOnClickListener) {
      injectPaymentController_PaymentsRepeatOnClickListener(paymentsRepeatOnClickListener);
    }

    @Override
    public void inject(PaymentDetailInfoController paymentDetailInfoController) {
      injectPaymentDetailInfoController(paymentDetailInfoController);
    }

    @Override
    public void inject(CancelWithVerifyingTask cancelWithVerifyingTask) {
      injectCancelWithVerifyingTask(cancelWithVerifyingTask);
    }

    @Override
    public void inject(ReplenishmentTaskFragment replenishmentTaskFragment) {
      injectReplenishmentTaskFragment(replenishmentTaskFragment);
    }

    @Override
    public void inject(RemoveTransfersTask removeTransfersTask) {
      injectRemoveTransfersTask(removeTransfersTask);
    }

    @Override
    public void inject(UpdateTransfersTask updateTransfersTask) {
      injectUpdateTransfersTask(updateTransfersTask);
    }

    @Override
    public void inject(ReportsTask reportsTask) {
      injectReportsTask(reportsTask);
    }

    @Override
    public void inject(SearchPayItemTask searchPayItemTask) {
      injectSearchPayItemTask(searchPayItemTask);
    }

    @Override
    public void inject(UniversalLoader universalLoader) {
      injectUniversalLoader(universalLoader);
    }

    @Override
    public void inject(AuthTask authTask) {
      injectAuthTask(authTask);
    }

    @Override
    public void inject(CheckMarketAppVersionTask checkMarketAppVersionTask) {
      injectCheckMarketAppVersionTask(checkMarketAppVersionTask);
    }

    @Override
    public void inject(ConfirmTask confirmTask) {
      injectConfirmTask(confirmTask);
    }

    @Override
    public void inject(PingTask pingTask) {
      injectPingTask(pingTask);
    }

    @Override
    public void inject(SystemParamsTask systemParamsTask) {
      injectSystemParamsTask(systemParamsTask);
    }

    @Override
    public void inject(VerifyPaymentDataTask verifyPaymentDataTask) {
      injectVerifyPaymentDataTask(verifyPaymentDataTask);
    }

    @Override
    public void inject(UpdateHandler updateHandler) {
    }

    /**
     * The helpers return the same instance they received, and the public overloads discard it.
     * Calling get() here is what first creates the Connector if no earlier request did.
     */
    private RegistrationStateTask injectRegistrationStateTask(RegistrationStateTask instance) {
      RegistrationStateTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private RegistrationTask injectRegistrationTask(RegistrationTask instance) {
      RegistrationTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    /**
     * On first use here the Store is created, which in turn creates the main database through its
     * provider.
     */
    private EncashmentController injectEncashmentController(EncashmentController instance) {
      EncashmentController_MembersInjector.injectStore(instance, provideStoreProvider.get());
      return instance;
    }

    private AddEncashmentController injectAddEncashmentController(AddEncashmentController instance) {
      AddEncashmentController_MembersInjector.injectStore(instance, provideStoreProvider.get());
      return instance;
    }

    private MenuTask injectMenuTask(MenuTask instance) {
      MenuTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private OnlinePayTask injectOnlinePayTask(OnlinePayTask instance) {
      OnlinePayTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private AdvConnector injectAdvConnector(AdvConnector instance) {
      AdvConnector_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    /**
     * The nested listener is injected from this DbComponent, while PaymentController itself is
     * injected by a queue graph. Both receive the same Store when that queue graph was built from
     * this DbComponent.
     */
    private PaymentController.PaymentsRepeatOnClickListener injectPaymentController_PaymentsRepeatOnClickListener(PaymentController.PaymentsRepeatOnClickListener instance) {
      PaymentController_PaymentsRepeatOnClickListener_MembersInjector.injectStore(instance, provideStoreProvider.get());
      return instance;
    }

    private PaymentDetailInfoController injectPaymentDetailInfoController(PaymentDetailInfoController instance) {
      PaymentDetailInfoController_MembersInjector.injectStore(instance, provideStoreProvider.get());
      return instance;
    }

    private CancelWithVerifyingTask injectCancelWithVerifyingTask(CancelWithVerifyingTask instance) {
      CancelWithVerifyingTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private ReplenishmentTaskFragment injectReplenishmentTaskFragment(ReplenishmentTaskFragment instance) {
      ReplenishmentTaskFragment_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private RemoveTransfersTask injectRemoveTransfersTask(RemoveTransfersTask instance) {
      RemoveTransfersTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private UpdateTransfersTask injectUpdateTransfersTask(UpdateTransfersTask instance) {
      UpdateTransfersTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private ReportsTask injectReportsTask(ReportsTask instance) {
      ReportsTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private SearchPayItemTask injectSearchPayItemTask(SearchPayItemTask instance) {
      SearchPayItemTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private UniversalLoader injectUniversalLoader(UniversalLoader instance) {
      UniversalLoader_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private AuthTask injectAuthTask(AuthTask instance) {
      AuthTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private CheckMarketAppVersionTask injectCheckMarketAppVersionTask(CheckMarketAppVersionTask instance) {
      CheckMarketAppVersionTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private ConfirmTask injectConfirmTask(ConfirmTask instance) {
      ConfirmTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private PingTask injectPingTask(PingTask instance) {
      PingTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private SystemParamsTask injectSystemParamsTask(SystemParamsTask instance) {
      SystemParamsTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    /**
     * This task's injector method is named injectConn rather than injectConnector; it still
     * receives this graph's cached Connector.
     */
    private VerifyPaymentDataTask injectVerifyPaymentDataTask(VerifyPaymentDataTask instance) {
      VerifyPaymentDataTask_MembersInjector.injectConn(instance, provideConnectorProvider.get());
      return instance;
    }

    /**
     * QueueModule is optional: build() creates a default one when none was set, so this build()
     * cannot fail for a missing module.
     */
    private final class QueueComponentBuilder implements QueueComponent.Builder {
      private QueueModule queueModule;

      @Override
      public QueueComponent build() {
        if (queueModule == null) {
          this.queueModule = new QueueModule();
        }
        return new QueueComponentImpl(this);
      }

      @Override
      public QueueComponentBuilder queueModule(QueueModule queueModule) {
        this.queueModule = Preconditions.checkNotNull(queueModule);
        return this;
      }
    }

    /**
     * Graph for the queue objects. It keeps two cached providers of its own and reads the
     * Connector, Store and StoreReferences from the enclosing DbComponentImpl and the application
     * from the root graph.
     */
    private final class QueueComponentImpl implements QueueComponent {
      private Provider<QueueAgent> provideQueueAgentProvider;

      private Provider<QueueProblem> provideQueueProblemProvider;

      private QueueComponentImpl(QueueComponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final QueueComponentBuilder builder) {
        // QueueAgent is built from the application and the parent's Connector and Store, so
        // requesting it creates those two if nothing earlier did. Nothing in this graph sets the
        // QueueAgent's UpdateManager; in this class that happens only through
        // UpdateManagerComponentImpl.inject(QueueAgent).
        this.provideQueueAgentProvider = DoubleCheck.provider(QueueModule_ProvideQueueAgentFactory.create(builder.queueModule, DaggerAppComponent.this.applicationProvider, DbComponentImpl.this.provideConnectorProvider, DbComponentImpl.this.provideStoreProvider));
        // QueueProblem needs only the Connector and is cached apart from the QueueAgent, so
        // requesting one never creates the other.
        this.provideQueueProblemProvider = DoubleCheck.provider(QueueModule_ProvideQueueProblemFactory.create(builder.queueModule, DbComponentImpl.this.provideConnectorProvider));
      }

      @Override
      public void inject(PreferencesController preferencesController) {
        injectPreferencesController(preferencesController);
      }

      @Override
      public void inject(BaseProviderController baseProviderController) {
        injectBaseProviderController(baseProviderController);
      }

      @Override
      public void inject(PaymentController paymentController) {
        injectPaymentController(paymentController);
      }

      @Override
      public void inject(PaymentViewController paymentViewController) {
        injectPaymentViewController(paymentViewController);
      }

      @Override
      public void inject(TemplatePrinterJob templatePrinterJob) {
        injectTemplatePrinterJob(templatePrinterJob);
      }

      @Override
      public void inject(PrinterManager printerManager) {
        injectPrinterManager(printerManager);
      }

      @Override
      public void inject(ClearAfterUpdateListener clearAfterUpdateListener) {
        injectClearAfterUpdateListener(clearAfterUpdateListener);
      }

      @Override
      public void inject(BaseApplication baseApplication) {
        injectBaseApplication(baseApplication);
      }

      private PreferencesController injectPreferencesController(PreferencesController instance) {
        PreferencesController_MembersInjector.injectQueueAgent(instance, provideQueueAgentProvider.get());
        return instance;
      }

      /**
       * Unqualified names in this class resolve to enclosing instances: provideConnectorProvider
       * and provideStoreProvider are the parent DbComponentImpl's, and applicationProvider is the
       * root graph's. The context given here is therefore the same BaseApplication object as
       * everywhere else. The fields are set in the order written.
       */
      private BaseProviderController injectBaseProviderController(BaseProviderController instance) {
        BaseProviderController_MembersInjector.injectQueueProblem(instance, provideQueueProblemProvider.get());
        BaseProviderController_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
        BaseProviderController_MembersInjector.injectStore(instance, provideStoreProvider.get());
        BaseProviderController_MembersInjector.injectContext(instance, applicationProvider.get());
        return instance;
      }

      /**
       * PaymentController receives both the QueueAgent and the Store. The Store is the same cached
       * object the QueueAgent was built with, since both come from the parent's provider; the same
       * holds for PaymentViewController below.
       */
      private PaymentController injectPaymentController(PaymentController instance) {
        PaymentController_MembersInjector.injectQueueAgent(instance, provideQueueAgentProvider.get());
        PaymentController_MembersInjector.injectStore(instance, provideStoreProvider.get());
        return instance;
      }

      private PaymentViewController injectPaymentViewController(PaymentViewController instance) {
        PaymentViewController_MembersInjector.injectQueueAgent(instance, provideQueueAgentProvider.get());
        PaymentViewController_MembersInjector.injectStore(instance, provideStoreProvider.get());
        return instance;
      }

      /**
       * The printer job, the printer manager and the update listener below need only the
       * QueueProblem, so injecting them never creates a QueueAgent or a Store.
       */
      private TemplatePrinterJob injectTemplatePrinterJob(TemplatePrinterJob instance) {
        TemplatePrinterJob_MembersInjector.injectQueueProblem(instance, provideQueueProblemProvider.get());
        return instance;
      }

      private PrinterManager injectPrinterManager(PrinterManager instance) {
        PrinterManager_MembersInjector.injectQueueProblem(instance, provideQueueProblemProvider.get());
        return instance;
      }

      private ClearAfterUpdateListener injectClearAfterUpdateListener(ClearAfterUpdateListener instance) {
        ClearAfterUpdateListener_MembersInjector.injectQueueProblem(instance, provideQueueProblemProvider.get());
        return instance;
      }

      /**
       * BaseApplication_MembersInjector lives in this package, so it needs no import. Getting the
       * QueueAgent here also creates the Connector and Store if this is their first request. That
       * QueueAgent was itself built using this same application through applicationProvider.
       */
      private BaseApplication injectBaseApplication(BaseApplication instance) {
        BaseApplication_MembersInjector.injectStore(instance, provideStoreProvider.get());
        BaseApplication_MembersInjector.injectRefStore(instance, provideStoreReferencesProvider.get());
        BaseApplication_MembersInjector.injectQueueAgent(instance, provideQueueAgentProvider.get());
        BaseApplication_MembersInjector.injectQueueProblem(instance, provideQueueProblemProvider.get());
        return instance;
      }
    }

    /**
     * No method of this builder sets its module, so build() creates a default UpdateManagerModule.
     */
    private final class UpdateManagerComponentBuilder implements UpdateManagerComponent.Builder {
      private UpdateManagerModule updateManagerModule;

      @Override
      public UpdateManagerComponent build() {
        if (updateManagerModule == null) {
          this.updateManagerModule = new UpdateManagerModule();
        }
        return new UpdateManagerComponentImpl(this);
      }
    }

    /**
     * Holds one cached UpdateManager per graph, built from the application and the parent
     * DbComponentImpl's Connector. Two update manager graphs from the same parent give two
     * UpdateManagers that share one Connector.
     */
    private final class UpdateManagerComponentImpl implements UpdateManagerComponent {
      private Provider<UpdateManager> provideUpdateManagerProvider;

      private UpdateManagerComponentImpl(UpdateManagerComponentBuilder builder) {
        initialize(builder);
      }

      @SuppressWarnings("unchecked")
      private void initialize(final UpdateManagerComponentBuilder builder) {
        this.provideUpdateManagerProvider = DoubleCheck.provider(UpdateManagerModule_ProvideUpdateManagerFactory.create(builder.updateManagerModule, DaggerAppComponent.this.applicationProvider, DbComponentImpl.this.provideConnectorProvider));
      }

      @Override
      public void inject(QueueAgent queueAgent) {
        injectQueueAgent(queueAgent);
      }

      @Override
      public void inject(BaseMenuFragment baseMenuFragment) {
        injectBaseMenuFragment(baseMenuFragment);
      }

      @Override
      public void inject(EntryController entryController) {
        injectEntryController(entryController);
      }

      /**
       * This is the only place in this class where a QueueAgent receives an UpdateManager; the
       * QueueAgent passed in may come from a queue graph, which does not set it.
       */
      private QueueAgent injectQueueAgent(QueueAgent instance) {
        QueueAgent_MembersInjector.injectUpdateManager(instance, provideUpdateManagerProvider.get());
        return instance;
      }

      private BaseMenuFragment injectBaseMenuFragment(BaseMenuFragment instance) {
        BaseMenuFragment_MembersInjector.injectUpdateManager(instance, provideUpdateManagerProvider.get());
        return instance;
      }

      private EntryController injectEntryController(EntryController instance) {
        EntryController_MembersInjector.injectUpdateManager(instance, provideUpdateManagerProvider.get());
        return instance;
      }
    }
  }

  /**
   * Works like DbComponentBuilder but for the Connector alone: ConnectorDataModule is required and
   * ConnectorModule defaults to a new instance. No StoreModule, AppDbModule or Random is taken.
   */
  private final class ConnectorComponentBuilder implements ConnectorComponent.Builder {
    private ConnectorDataModule connectorDataModule;

    private ConnectorModule connectorModule;

    @Override
    public ConnectorComponent build() {
      // A missing ConnectorDataModule stops the build with IllegalStateException naming that
      // class, since there is no default for it.
      if (connectorDataModule == null) {
        throw new IllegalStateException(ConnectorDataModule.class.getCanonicalName() + " must be set");
      }
      if (connectorModule == null) {
        this.connectorModule = new ConnectorModule();
      }
      return new ConnectorComponentImpl(this);
    }

    @Override
    public ConnectorComponentBuilder connectorDataModule(ConnectorDataModule connectorDataModule) {
      this.connectorDataModule = Preconditions.checkNotNull(connectorDataModule);
      return this;
    }

    @Override
    public ConnectorComponentBuilder connectorModule(ConnectorModule connectorModule) {
      this.connectorModule = Preconditions.checkNotNull(connectorModule);
      return this;
    }
  }

  /**
   * Repeats DbComponentImpl's Connector wiring in a graph with no databases. Its Connector is
   * cached per graph and is a different object from any DbComponent's. Types injected by both
   * graphs, such as PingTask, ReportsTask, UniversalLoader and the registration tasks, get the
   * Connector of whichever graph injects them.
   */
  private final class ConnectorComponentImpl implements ConnectorComponent {
    private Provider<Connector.HttpConnectorListener> provideListenerProvider;

    private Provider<ServerId> provideServerIdProvider;

    private Provider<Long> provideHdwIdProvider;

    private Provider<String> provideVersionProvider;

    private Provider<Connector> provideConnectorProvider;

    private ConnectorComponentImpl(ConnectorComponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ConnectorComponentBuilder builder) {
      this.provideListenerProvider = ConnectorDataModule_ProvideListenerFactory.create(builder.connectorDataModule);
      this.provideServerIdProvider = ConnectorDataModule_ProvideServerIdFactory.create(builder.connectorDataModule);
      this.provideHdwIdProvider = ConnectorDataModule_ProvideHdwIdFactory.create(builder.connectorDataModule);
      this.provideVersionProvider = ConnectorDataModule_ProvideVersionFactory.create(builder.connectorDataModule);
      // Uses the same factory inputs and DoubleCheck caching as in DbComponentImpl. The
      // application comes from the root graph, so both kinds of graph share the BaseApplication
      // even though they do not share a Connector.
      this.provideConnectorProvider = DoubleCheck.provider(ConnectorModule_ProvideConnectorFactory.create(builder.connectorModule, provideListenerProvider, DaggerAppComponent.this.applicationProvider, provideServerIdProvider, provideHdwIdProvider, provideVersionProvider));
    }

    /**
     * Every target of this graph receives only a Connector; the first inject call on a new graph
     * creates it, and later calls reuse it.
     */
    @Override
    public void inject(UniversalLoader universalLoader) {
      injectUniversalLoader(universalLoader);
    }

    @Override
    public void inject(CheckMarketAppVersionTask checkMarketAppVersionTask) {
      injectCheckMarketAppVersionTask(checkMarketAppVersionTask);
    }

    @Override
    public void inject(CreateCommandTask createCommandTask) {
      injectCreateCommandTask(createCommandTask);
    }

    @Override
    public void inject(DetailsTask detailsTask) {
      injectDetailsTask(detailsTask);
    }

    @Override
    public void inject(LoadAccountFlowTask loadAccountFlowTask) {
      injectLoadAccountFlowTask(loadAccountFlowTask);
    }

    @Override
    public void inject(LoadDealerFeeTask loadDealerFeeTask) {
      injectLoadDealerFeeTask(loadDealerFeeTask);
    }

    @Override
    public void inject(SearchMonPayItemTask searchMonPayItemTask) {
      injectSearchMonPayItemTask(searchMonPayItemTask);
    }

    @Override
    public void inject(LockUnlockTask lockUnlockTask) {
      injectLockUnlockTask(lockUnlockTask);
    }

    @Override
    public void inject(PingTask pingTask) {
      injectPingTask(pingTask);
    }

    @Override
    public void inject(PointAndAgentListsTask pointAndAgentListsTask) {
      injectPointAndAgentListsTask(pointAndAgentListsTask);
    }

    @Override
    public void inject(RegistrationStateTask registrationStateTask) {
      injectRegistrationStateTask(registrationStateTask);
    }

    @Override
    public void inject(RegistrationTask registrationTask) {
      injectRegistrationTask(registrationTask);
    }

    @Override
    public void inject(ReportsTask reportsTask) {
      injectReportsTask(reportsTask);
    }

    /**
     * These helpers mirror DbComponentImpl's helpers of the same names but read this graph's
     * provider, so the same class can be wired to either graph's Connector depending on who
     * injects it.
     */
    private UniversalLoader injectUniversalLoader(UniversalLoader instance) {
      UniversalLoader_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private CheckMarketAppVersionTask injectCheckMarketAppVersionTask(CheckMarketAppVersionTask instance) {
      CheckMarketAppVersionTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private CreateCommandTask injectCreateCommandTask(CreateCommandTask instance) {
      CreateCommandTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private DetailsTask injectDetailsTask(DetailsTask instance) {
      DetailsTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private LoadAccountFlowTask injectLoadAccountFlowTask(LoadAccountFlowTask instance) {
      LoadAccountFlowTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private LoadDealerFeeTask injectLoadDealerFeeTask(LoadDealerFeeTask instance) {
      LoadDealerFeeTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private SearchMonPayItemTask injectSearchMonPayItemTask(SearchMonPayItemTask instance) {
      SearchMonPayItemTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private LockUnlockTask injectLockUnlockTask(LockUnlockTask instance) {
      LockUnlockTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private PingTask injectPingTask(PingTask instance) {
      PingTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private PointAndAgentListsTask injectPointAndAgentListsTask(PointAndAgentListsTask instance) {
      PointAndAgentListsTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private RegistrationStateTask injectRegistrationStateTask(RegistrationStateTask instance) {
      RegistrationStateTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private RegistrationTask injectRegistrationTask(RegistrationTask instance) {
      RegistrationTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }

    private ReportsTask injectReportsTask(ReportsTask instance) {
      ReportsTask_MembersInjector.injectConnector(instance, provideConnectorProvider.get());
      return instance;
    }
  }
}
