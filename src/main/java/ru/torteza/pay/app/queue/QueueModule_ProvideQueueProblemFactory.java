/*
 * Dagger factory for QueueProblem that takes a Connector from its provider and passes it to
 * QueueModule.provideQueueProblem on every get call, caching nothing itself.
 */
package ru.torteza.pay.app.queue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class QueueModule_ProvideQueueProblemFactory implements Factory<QueueProblem> {
  private final QueueModule module;

  private final Provider<Connector> connectorProvider;

  public QueueModule_ProvideQueueProblemFactory(
      QueueModule module, Provider<Connector> connectorProvider) {
    this.module = module;
    this.connectorProvider = connectorProvider;
  }

  @Override
  public QueueProblem get() {
    // A null QueueProblem from the module raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideQueueProblem(connectorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that wraps the module and provider without fetching anything yet.
   */
  public static Factory<QueueProblem> create(
      QueueModule module, Provider<Connector> connectorProvider) {
    return new QueueModule_ProvideQueueProblemFactory(module, connectorProvider);
  }
}
