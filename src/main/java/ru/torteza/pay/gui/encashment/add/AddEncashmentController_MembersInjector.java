/*
 * Members injector that fills AddEncashmentController's package-private store field with a Store
 * from the provider. The controller's constructor triggers it through the component manager before
 * anything else runs.
 */
package ru.torteza.pay.gui.encashment.add;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.db.Store;

public final class AddEncashmentController_MembersInjector
    implements MembersInjector<AddEncashmentController> {
  private final Provider<Store> storeProvider;

  public AddEncashmentController_MembersInjector(Provider<Store> storeProvider) {
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<AddEncashmentController> create(Provider<Store> storeProvider) {
    return new AddEncashmentController_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(AddEncashmentController instance) {
    // The provider is asked again on each injection; whether the Store is shared depends on its
    // scope.
    injectStore(instance, storeProvider.get());
  }

  public static void injectStore(AddEncashmentController instance, Store store) {
    instance.store = store;
  }
}
