/*
 * Dagger factory for the ServerId, asking the module anew on each get() rather than keeping the
 * value.
 */
package ru.torteza.pay.srv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectorDataModule_ProvideServerIdFactory implements Factory<ServerId> {
  private final ConnectorDataModule module;

  public ConnectorDataModule_ProvideServerIdFactory(ConnectorDataModule module) {
    this.module = module;
  }

  @Override
  public ServerId get() {
    // A module built with a null ServerId fails here with a NullPointerException carrying this
    // message, at get() time.
    return Preconditions.checkNotNull(
        module.provideServerId(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServerId> create(ConnectorDataModule module) {
    return new ConnectorDataModule_ProvideServerIdFactory(module);
  }
}
