/*
 * Dagger factory that builds a Connector through ConnectorModule from five providers, reading each
 * provider anew on every get(). It caches nothing, so each get() makes a new
 * HttpRetrofitConnector. Keeping one connector per DataScope is left to the component that holds
 * this factory.
 */
package ru.torteza.pay.srv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.torteza.pay.app.BaseApplication;

public final class ConnectorModule_ProvideConnectorFactory implements Factory<Connector> {
  private final ConnectorModule module;

  private final Provider<Connector.HttpConnectorListener> listenerProvider;

  private final Provider<BaseApplication> contextProvider;

  private final Provider<ServerId> serverIdProvider;

  /**
   * The Long is unboxed when passed to provideConnector; ConnectorDataModule_ProvideHdwIdFactory
   * never yields null.
   */
  private final Provider<Long> hdwIdProvider;

  private final Provider<String> versionProvider;

  public ConnectorModule_ProvideConnectorFactory(
      ConnectorModule module,
      Provider<Connector.HttpConnectorListener> listenerProvider,
      Provider<BaseApplication> contextProvider,
      Provider<ServerId> serverIdProvider,
      Provider<Long> hdwIdProvider,
      Provider<String> versionProvider) {
    this.module = module;
    this.listenerProvider = listenerProvider;
    this.contextProvider = contextProvider;
    this.serverIdProvider = serverIdProvider;
    this.hdwIdProvider = hdwIdProvider;
    this.versionProvider = versionProvider;
  }

  @Override
  public Connector get() {
    // The providers are read in parameter order: listener, application, server, hardware id,
    // version. A null connector fails with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideConnector(
            listenerProvider.get(),
            contextProvider.get(),
            serverIdProvider.get(),
            hdwIdProvider.get(),
            versionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation used by the component, equivalent to calling the constructor.
   */
  public static Factory<Connector> create(
      ConnectorModule module,
      Provider<Connector.HttpConnectorListener> listenerProvider,
      Provider<BaseApplication> contextProvider,
      Provider<ServerId> serverIdProvider,
      Provider<Long> hdwIdProvider,
      Provider<String> versionProvider) {
    return new ConnectorModule_ProvideConnectorFactory(
        module, listenerProvider, contextProvider, serverIdProvider, hdwIdProvider, versionProvider);
  }
}
