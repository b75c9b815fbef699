/*
 * Dagger factory for the string named "version", asking the module anew on each get() rather than
 * keeping it.
 */
package ru.torteza.pay.srv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConnectorDataModule_ProvideVersionFactory implements Factory<String> {
  private final ConnectorDataModule module;

  public ConnectorDataModule_ProvideVersionFactory(ConnectorDataModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // A module built with a null version fails here with a NullPointerException carrying this
    // message, at get() time.
    return Preconditions.checkNotNull(
        module.provideVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(ConnectorDataModule module) {
    return new ConnectorDataModule_ProvideVersionFactory(module);
  }
}
