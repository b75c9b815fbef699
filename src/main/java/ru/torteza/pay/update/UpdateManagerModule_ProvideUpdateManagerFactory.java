/*
 * Creates UpdateManager instances for the dependency graph by passing the provided application and
 * Connector to UpdateManagerModule. get() rejects a null result, while proxyProvideUpdateManager
 * calls the module directly with no check.
 */
package ru.torteza.pay.update;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

public final class UpdateManagerModule_ProvideUpdateManagerFactory implements Factory<UpdateManager> {
  private final UpdateManagerModule module;
  /**
   * Named contextProvider, but it supplies the BaseApplication that is passed to the module.
   */
  private final Provider<BaseApplication> contextProvider;
  private final Provider<Connector> connectorProvider;

  public UpdateManagerModule_ProvideUpdateManagerFactory(UpdateManagerModule module, Provider<BaseApplication> contextProvider, Provider<Connector> connectorProvider) {  
    this.module = module;
    this.contextProvider = contextProvider;
    this.connectorProvider = connectorProvider;
  }

  @Override
  public UpdateManager get() {  
    // Throws a NullPointerException carrying this message if the module returns null, so the error
    // points at the provider method rather than at a later use.
    return Preconditions.checkNotNull(
        module.provideUpdateManager(contextProvider.get(), connectorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UpdateManager> create(UpdateManagerModule module, Provider<BaseApplication> contextProvider, Provider<Connector> connectorProvider) {  
    return new UpdateManagerModule_ProvideUpdateManagerFactory(module, contextProvider, connectorProvider);
  }

  public static UpdateManager proxyProvideUpdateManager(UpdateManagerModule instance, BaseApplication context, Connector connector) {  
    return instance.provideUpdateManager(context, connector);
  }
}
