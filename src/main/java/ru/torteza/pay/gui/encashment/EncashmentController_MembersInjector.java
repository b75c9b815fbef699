/*
 * Members injector that fills EncashmentController's package-private store field with a Store
 * taken from the provider. The controller's constructor triggers it through the component manager.
 */
package ru.torteza.pay.gui.encashment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.db.Store;

public final class EncashmentController_MembersInjector
    implements MembersInjector<EncashmentController> {
  private final Provider<Store> storeProvider;

  public EncashmentController_MembersInjector(Provider<Store> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<EncashmentController> create(Provider<Store> storeProvider) {
    return new EncashmentController_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(EncashmentController instance) {
    // The provider is asked again on each injection; whether it returns a shared Store depends on
    // its scope.
    injectStore(instance, storeProvider.get());
  }

  public static void injectStore(EncashmentController instance, Store store) {
    instance.store = store;
  }
}
