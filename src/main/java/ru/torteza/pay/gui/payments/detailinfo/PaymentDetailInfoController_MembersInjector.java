/*
 * Dagger members injector that fills the controller's package-visible store field from a provider.
 * The controller triggers it through the component manager in its constructor.
 */
package ru.torteza.pay.gui.payments.detailinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.db.Store;

public final class PaymentDetailInfoController_MembersInjector implements MembersInjector<PaymentDetailInfoController> {
  private final Provider<Store> storeProvider;

  public PaymentDetailInfoController_MembersInjector(Provider<Store> storeProvider) {  
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<PaymentDetailInfoController> create(Provider<Store> storeProvider) {  
      return new PaymentDetailInfoController_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(PaymentDetailInfoController instance) {  
    // Calls get() on every injection, so whether controllers share one Store depends on the
    // provider's binding.
    injectStore(instance, storeProvider.get());
  }

  public static void injectStore(PaymentDetailInfoController instance, Store store) {
    instance.store = store;
  }
}
