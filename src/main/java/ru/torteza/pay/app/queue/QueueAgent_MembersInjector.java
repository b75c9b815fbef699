/*
 * Dagger members injector that fills QueueAgent's package-visible updateManager field.
 * injectMembers asks the provider for a value on each call and assigns it through the static
 * injectUpdateManager, which can also be called directly with an explicit instance.
 */
package ru.torteza.pay.app.queue;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.update.UpdateManager;

public final class QueueAgent_MembersInjector implements MembersInjector<QueueAgent> {
  private final Provider<UpdateManager> updateManagerProvider;

  public QueueAgent_MembersInjector(Provider<UpdateManager> updateManagerProvider) {
    this.updateManagerProvider = updateManagerProvider;
  }

  public static MembersInjector<QueueAgent> create(Provider<UpdateManager> updateManagerProvider) {
    return new QueueAgent_MembersInjector(updateManagerProvider);
  }

  @Override
  public void injectMembers(QueueAgent instance) {
    injectUpdateManager(instance, updateManagerProvider.get());
  }

  public static void injectUpdateManager(QueueAgent instance, UpdateManager updateManager) {
    instance.updateManager = updateManager;
  }
}
