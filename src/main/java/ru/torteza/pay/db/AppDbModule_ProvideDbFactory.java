/*
 * Produces AppDb for injection by passing the BaseApplication from contextProvider to
 * AppDbModule.provideDb on each get(). The factory keeps no instance, so each call builds a new
 * helper unless a scoping wrapper caches the result. A null from the module raises
 * NullPointerException with the stated message.
 */
package ru.torteza.pay.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.torteza.pay.app.BaseApplication;

public final class AppDbModule_ProvideDbFactory implements Factory<AppDb> {
  private final AppDbModule module;

  private final Provider<BaseApplication> contextProvider;

  public AppDbModule_ProvideDbFactory(
      AppDbModule module, Provider<BaseApplication> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDb get() {
    return Preconditions.checkNotNull(
        module.provideDb(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDb> create(
      AppDbModule module, Provider<BaseApplication> contextProvider) {
    return new AppDbModule_ProvideDbFactory(module, contextProvider);
  }
}
