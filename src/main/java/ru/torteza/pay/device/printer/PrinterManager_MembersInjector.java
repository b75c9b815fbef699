/*
 * Sets PrinterManager's package-private queueProblem field. Each injectMembers call takes one
 * value from the Provider supplied at construction. The static injectQueueProblem can also write
 * the field directly.
 */
package ru.torteza.pay.device.printer;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.queue.QueueProblem;

public final class PrinterManager_MembersInjector
    implements MembersInjector<PrinterManager> {
  private final Provider<QueueProblem> queueProblemProvider;

  public PrinterManager_MembersInjector(Provider<QueueProblem> queueProblemProvider) {
    this.queueProblemProvider = queueProblemProvider;
  }

  public static MembersInjector<PrinterManager> create(
      Provider<QueueProblem> queueProblemProvider) {
    return new PrinterManager_MembersInjector(queueProblemProvider);
  }

  @Override
  public void injectMembers(PrinterManager instance) {
    injectQueueProblem(instance, queueProblemProvider.get());
  }

  public static void injectQueueProblem(
      PrinterManager instance, QueueProblem queueProblem) {
    instance.queueProblem = queueProblem;
  }
}
