/*
 * Sets PaymentController's two @Inject fields from dagger providers. injectMembers calls get on
 * the queue agent provider and then on the store provider, once each per injection. The static
 * inject methods assign the fields directly, which works because those fields are package-visible
 * and this class is in the same package.
 */
package ru.torteza.pay.gui.payments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.db.Store;

public final class PaymentController_MembersInjector implements MembersInjector<PaymentController> {
  private final Provider<QueueAgent> queueAgentProvider;
  private final Provider<Store> storeProvider;

  public PaymentController_MembersInjector(Provider<QueueAgent> queueAgentProvider, Provider<Store> storeProvider) {  
    this.queueAgentProvider = queueAgentProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<PaymentController> create(Provider<QueueAgent> queueAgentProvider, Provider<Store> storeProvider) {  
      return new PaymentController_MembersInjector(queueAgentProvider, storeProvider);
  }

  @Override
  public void injectMembers(PaymentController instance) {  
    injectQueueAgent(instance, queueAgentProvider.get());
    injectStore(instance, storeProvider.get());
  }

  public static void injectQueueAgent(PaymentController instance, QueueAgent queueAgent) {
    instance.queueAgent = queueAgent;
  }

  public static void injectStore(PaymentController instance, Store store) {
    instance.store = store;
  }
}
