/*
 * Supplies an EntryController with its UpdateManager: injectMembers asks the provider for a value
 * on each call and passes it to injectUpdateManager, which assigns the package-visible field.
 */
package ru.torteza.pay.gui.common;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.update.UpdateManager;

public final class EntryController_MembersInjector implements MembersInjector<EntryController> {
  private final Provider<UpdateManager> updateManagerProvider;

  public EntryController_MembersInjector(Provider<UpdateManager> updateManagerProvider) {  
    this.updateManagerProvider = updateManagerProvider;
  }

  public static MembersInjector<EntryController> create(Provider<UpdateManager> updateManagerProvider) {  
      return new EntryController_MembersInjector(updateManagerProvider);
  }

  @Override
  public void injectMembers(EntryController instance) {  
    injectUpdateManager(instance, updateManagerProvider.get());
  }

  /**
   * Direct field assignment works because updateManager has package access and this class shares
   * its package.
   */
  public static void injectUpdateManager(EntryController instance, UpdateManager updateManager) {  
    instance.updateManager = updateManager;
  }
}
