/*
 * Produces ReferencesDB for injection by fetching the BaseApplication from contextProvider and
 * passing it to AppDbModule.provideRefDb on every get(). The factory itself stores nothing, so
 * repeated calls create separate helpers unless scoping caches them. A null result is rejected
 * with NullPointerException carrying the given message.
 */
package ru.torteza.pay.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.db.references.ReferencesDB;

public final class AppDbModule_ProvideRefDbFactory implements Factory<ReferencesDB> {
  private final AppDbModule module;

  private final Provider<BaseApplication> contextProvider;

  public AppDbModule_ProvideRefDbFactory(
      AppDbModule module, Provider<BaseApplication> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReferencesDB get() {
    return Preconditions.checkNotNull(
        module.provideRefDb(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReferencesDB> create(
      AppDbModule module, Provider<BaseApplication> contextProvider) {
    return new AppDbModule_ProvideRefDbFactory(module, contextProvider);
  }
}
