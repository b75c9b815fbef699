/*
 * Dagger members injector that fills PaymentViewController's package-visible @Inject fields:
 * injectMembers takes one QueueAgent and one Store from the providers and assigns them through the
 * static helpers. The controller's constructor triggers it through the component manager, before
 * the Store is first used.
 */
package ru.torteza.pay.gui.payments.paymentview;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.db.Store;

public final class PaymentViewController_MembersInjector implements MembersInjector<PaymentViewController> {
  private final Provider<QueueAgent> queueAgentProvider;
  private final Provider<Store> storeProvider;

  public PaymentViewController_MembersInjector(
      Provider<QueueAgent> queueAgentProvider, Provider<Store> storeProvider) {
    this.queueAgentProvider = queueAgentProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<PaymentViewController> create(
      Provider<QueueAgent> queueAgentProvider, Provider<Store> storeProvider) {
    return new PaymentViewController_MembersInjector(queueAgentProvider, storeProvider);
  }

  @Override
  public void injectMembers(PaymentViewController instance) {
    // Each injection calls get() anew; whether that yields a shared instance depends on how the
    // providers are bound.
    injectQueueAgent(instance, queueAgentProvider.get());
    injectStore(instance, storeProvider.get());
  }

  public static void injectQueueAgent(PaymentViewController instance, QueueAgent queueAgent) {
    instance.queueAgent = queueAgent;
  }

  public static void injectStore(PaymentViewController instance, Store store) {
    instance.store = store;
  }
}
