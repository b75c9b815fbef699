/*
 * Dagger factory for PointParams. get delegates to the module and rejects a null result, create
 * wraps a module in a new factory, and proxyProvidePointParams calls the module directly without
 * the null check.
 */
package ru.torteza.pay.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PointParamsModule_ProvidePointParamsFactory implements Factory<PointParams> {
  private final PointParamsModule module;

  public PointParamsModule_ProvidePointParamsFactory(PointParamsModule module) {
    this.module = module;
  }

  @Override
  public PointParams get() {
    // A null from providePointParams raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePointParams(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PointParams> create(PointParamsModule module) {
    return new PointParamsModule_ProvidePointParamsFactory(module);
  }

  public static PointParams proxyProvidePointParams(PointParamsModule instance) {
    return instance.providePointParams();
  }
}
