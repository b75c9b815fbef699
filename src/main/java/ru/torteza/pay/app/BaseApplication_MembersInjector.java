/*
 * Injects the store, reference store, queue agent and queue problem fields of a BaseApplication
 * from four providers. injectMembers asks each provider once per call, in that order, and assigns
 * the results through the static inject methods, which can also be used on their own.
 */
package ru.torteza.pay.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.app.queue.QueueProblem;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.db.references.StoreReferences;

public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  private final Provider<Store> storeProvider;
  private final Provider<StoreReferences> refStoreProvider;
  private final Provider<QueueAgent> queueAgentProvider;

  private final Provider<QueueProblem> queueProblemProvider;

  /**
   * Only stores the providers; no provider is asked for a value until injectMembers runs.
   */
  public BaseApplication_MembersInjector(
      Provider<Store> storeProvider, 
      Provider<StoreReferences> refStoreProvider, 
      Provider<QueueAgent> queueAgentProvider, 
      Provider<QueueProblem> queueProblemProvider) {  
    this.storeProvider = storeProvider;
    this.refStoreProvider = refStoreProvider;
    this.queueAgentProvider = queueAgentProvider;
    this.queueProblemProvider = queueProblemProvider;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<Store> storeProvider, 
      Provider<StoreReferences> refStoreProvider, 
      Provider<QueueAgent> queueAgentProvider, 
      Provider<QueueProblem> queueProblemProvider) {  
      return new BaseApplication_MembersInjector(
          storeProvider, refStoreProvider, queueAgentProvider, queueProblemProvider);
  }

  /**
   * Each call pulls values from the providers again, so whether the same instances come back
   * depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(BaseApplication instance) {  
    injectStore(instance, storeProvider.get());
    injectRefStore(instance, refStoreProvider.get());
    injectQueueAgent(instance, queueAgentProvider.get());
    injectQueueProblem(instance, queueProblemProvider.get());
  }

  /**
   * The static setters write the package-visible fields directly with no null checks, so a null
   * passed in is stored as is.
   */
  public static void injectStore(BaseApplication instance, Store store) {  
    instance.store = store;
  }

  public static void injectRefStore(BaseApplication instance, StoreReferences refStore) {  
    instance.refStore = refStore;
  }

  public static void injectQueueAgent(BaseApplication instance, QueueAgent queueAgent) {  
    instance.queueAgent = queueAgent;
  }

  public static void injectQueueProblem(BaseApplication instance, QueueProblem queueProblem) {  
    instance.queueProblem = queueProblem;
  }
}
