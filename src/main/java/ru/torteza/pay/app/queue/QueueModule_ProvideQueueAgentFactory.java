/*
 * Dagger factory that builds a QueueAgent by taking a value from each of three providers and
 * handing them to QueueModule.provideQueueAgent. Every get call fetches the dependencies again and
 * constructs a new agent, since this factory caches nothing itself.
 */
package ru.torteza.pay.app.queue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.srv.Connector;

public final class QueueModule_ProvideQueueAgentFactory implements Factory<QueueAgent> {
  private final QueueModule module;

  private final Provider<BaseApplication> contextProvider;

  private final Provider<Connector> connectorProvider;

  private final Provider<Store> storeProvider;

  public QueueModule_ProvideQueueAgentFactory(
      QueueModule module,
      Provider<BaseApplication> contextProvider,
      Provider<Connector> connectorProvider,
      Provider<Store> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.connectorProvider = connectorProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public QueueAgent get() {
    // Dependencies are fetched in context, connector, store order. A null agent from the module
    // raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideQueueAgent(
            contextProvider.get(), connectorProvider.get(), storeProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only stores the module and providers; nothing is fetched until get is
   * called.
   */
  public static Factory<QueueAgent> create(
      QueueModule module,
      Provider<BaseApplication> contextProvider,
      Provider<Connector> connectorProvider,
      Provider<Store> storeProvider) {
    return new QueueModule_ProvideQueueAgentFactory(
        module, contextProvider, connectorProvider, storeProvider);
  }
}
