/*
 * Dagger factory that returns the module's hardware id, boxed to Long, on each get(). Being
 * primitive, the value is never null, so no check is made.
 */
package ru.torteza.pay.srv;

import dagger.internal.Factory;

public final class ConnectorDataModule_ProvideHdwIdFactory implements Factory<Long> {
  private final ConnectorDataModule module;

  public ConnectorDataModule_ProvideHdwIdFactory(ConnectorDataModule module) {
    this.module = module;
  }

  @Override
  public Long get() {
    return module.provideHdwId();
  }

  public static Factory<Long> create(ConnectorDataModule module) {
    return new ConnectorDataModule_ProvideHdwIdFactory(module);
  }
}
