/*
 * Fills the queueProblem field of a ClearAfterUpdateListener: injectMembers takes one value from
 * the provider per call and passes it to injectQueueProblem, which assigns the package-visible
 * field directly.
 */
package ru.torteza.pay.update;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.queue.QueueProblem;

public final class ClearAfterUpdateListener_MembersInjector implements MembersInjector<ClearAfterUpdateListener> {
  private final Provider<QueueProblem> queueProblemProvider;

  public ClearAfterUpdateListener_MembersInjector(Provider<QueueProblem> queueProblemProvider) {  
    this.queueProblemProvider = queueProblemProvider;
  }

  public static MembersInjector<ClearAfterUpdateListener> create(Provider<QueueProblem> queueProblemProvider) {  
      return new ClearAfterUpdateListener_MembersInjector(queueProblemProvider);
  }

  @Override
  public void injectMembers(ClearAfterUpdateListener instance) {  
    // The provider is asked again on every injection, so whether instances share one QueueProblem
    // depends on how it is bound.
    injectQueueProblem(instance, queueProblemProvider.get());
  }

  public static void injectQueueProblem(ClearAfterUpdateListener instance, QueueProblem queueProblem) {  
    instance.queueProblem = queueProblem;
  }
}
