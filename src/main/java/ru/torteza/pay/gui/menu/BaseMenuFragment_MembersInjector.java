/*
 * Dagger members injector for BaseMenuFragment: create wraps an UpdateManager provider, and
 * injectMembers takes one instance from it and assigns it to the fragment's package-visible
 * updateManager field.
 */
package ru.torteza.pay.gui.menu;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.update.UpdateManager;

public final class BaseMenuFragment_MembersInjector implements MembersInjector<BaseMenuFragment> {
  private final Provider<UpdateManager> updateManagerProvider;

  public BaseMenuFragment_MembersInjector(Provider<UpdateManager> updateManagerProvider) {
    this.updateManagerProvider = updateManagerProvider;
  }

  public static MembersInjector<BaseMenuFragment> create(
      Provider<UpdateManager> updateManagerProvider) {
    return new BaseMenuFragment_MembersInjector(updateManagerProvider);
  }

  @Override
  public void injectMembers(BaseMenuFragment instance) {
    // A new get() runs on each injection, so the provider's scoping decides whether fragments
    // share one manager.
    injectUpdateManager(instance, updateManagerProvider.get());
  }

  public static void injectUpdateManager(BaseMenuFragment instance, UpdateManager updateManager) {
    instance.updateManager = updateManager;
  }
}
