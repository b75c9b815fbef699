/*
 * Sets the Store field of PaymentController.PaymentsRepeatOnClickListener from a dagger provider.
 * injectMembers calls get once per injection and assigns the result directly, which needs the
 * field to stay package-visible and this class to stay in the listener's package.
 */
package ru.torteza.pay.gui.payments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.db.Store;

public final class PaymentController_PaymentsRepeatOnClickListener_MembersInjector implements MembersInjector<PaymentController.PaymentsRepeatOnClickListener> {
  private final Provider<Store> storeProvider;

  public PaymentController_PaymentsRepeatOnClickListener_MembersInjector(Provider<Store> storeProvider) {  
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<PaymentController.PaymentsRepeatOnClickListener> create(Provider<Store> storeProvider) {  
      return new PaymentController_PaymentsRepeatOnClickListener_MembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(PaymentController.PaymentsRepeatOnClickListener instance) {  
    injectStore(instance, storeProvider.get());
  }

  public static void injectStore(PaymentController.PaymentsRepeatOnClickListener instance, Store store) {
    instance.store = store;
  }
}
