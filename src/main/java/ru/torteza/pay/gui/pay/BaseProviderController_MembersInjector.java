/*
 * Fills four dependency fields of a `BaseProviderController`. The injector keeps one provider per
 * dependency, and `injectMembers` asks each provider for a value on every call and writes it
 * through the matching static setter. Whether repeated injections receive the same objects
 * therefore depends on the scope of the supplied providers. The static setters can also be called
 * on their own to set a single field.
 */
package ru.torteza.pay.gui.pay;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.queue.QueueProblem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.srv.Connector;

public final class BaseProviderController_MembersInjector implements MembersInjector<BaseProviderController> {
  private final Provider<QueueProblem> queueProblemProvider;
  private final Provider<Connector> connectorProvider;
  private final Provider<Store> storeProvider;
  private final Provider<BaseApplication> contextProvider;

  public BaseProviderController_MembersInjector(Provider<QueueProblem> queueProblemProvider, Provider<Connector> connectorProvider, Provider<Store> storeProvider, Provider<BaseApplication> contextProvider) {  
    this.queueProblemProvider = queueProblemProvider;
    this.connectorProvider = connectorProvider;
    this.storeProvider = storeProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Static factory that builds an injector around the four providers exactly as the constructor
   * does.
   */
  public static MembersInjector<BaseProviderController> create(Provider<QueueProblem> queueProblemProvider, Provider<Connector> connectorProvider, Provider<Store> storeProvider, Provider<BaseApplication> contextProvider) {  
      return new BaseProviderController_MembersInjector(queueProblemProvider, connectorProvider, storeProvider, contextProvider);
  }

  @Override
  public void injectMembers(BaseProviderController instance) {
    // Fields are assigned in a fixed order: queue problem, connector, store, then context. Each
    // provider's get is called exactly once per injection.
    injectQueueProblem(instance, queueProblemProvider.get());
    injectConnector(instance, connectorProvider.get());
    injectStore(instance, storeProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * The setters write the controller's fields directly, so those fields must stay accessible from
   * this package.
   */
  public static void injectQueueProblem(BaseProviderController instance, QueueProblem queueProblem) {
    instance.queueProblem = queueProblem;
  }

  public static void injectConnector(BaseProviderController instance, Connector connector) {
    instance.connector = connector;
  }

  public static void injectStore(BaseProviderController instance, Store store) {
    instance.store = store;
  }

  public static void injectContext(BaseProviderController instance, BaseApplication context) {
    instance.context = context;
  }
}
