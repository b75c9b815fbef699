/*
 * Dagger factory for the connector's HttpConnectorListener, asking the module anew on each get().
 */
package ru.torteza.pay.srv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectorDataModule_ProvideListenerFactory implements Factory<Connector.HttpConnectorListener> {
  private final ConnectorDataModule module;

  public ConnectorDataModule_ProvideListenerFactory(ConnectorDataModule module) {
    this.module = module;
  }

  @Override
  public Connector.HttpConnectorListener get() {
    // A module built with a null listener fails here with a NullPointerException at the first
    // get(), not when the module is made.
    return Preconditions.checkNotNull(
        module.provideListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Connector.HttpConnectorListener> create(ConnectorDataModule module) {
    return new ConnectorDataModule_ProvideListenerFactory(module);
  }
}
