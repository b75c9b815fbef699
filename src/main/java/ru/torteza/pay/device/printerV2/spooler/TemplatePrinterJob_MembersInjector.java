/*
 * Dagger members injector that fills TemplatePrinterJob's queueProblem field from a provider.
 */
package ru.torteza.pay.device.printerV2.spooler;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.queue.QueueProblem;

public final class TemplatePrinterJob_MembersInjector implements MembersInjector<TemplatePrinterJob> {
  private final Provider<QueueProblem> queueProblemProvider;

  public TemplatePrinterJob_MembersInjector(Provider<QueueProblem> queueProblemProvider) {
    this.queueProblemProvider = queueProblemProvider;
  }

  public static MembersInjector<TemplatePrinterJob> create(Provider<QueueProblem> queueProblemProvider) {
    return new TemplatePrinterJob_MembersInjector(queueProblemProvider);
  }

  @Override
  public void injectMembers(TemplatePrinterJob instance) {
    // Asks the provider for a QueueProblem on each injection, so whether jobs share one instance
    // depends on the provider's binding.
    injectQueueProblem(instance, queueProblemProvider.get());
  }

  /**
   * Writes the field directly, which works only because it is non-private and in the same package.
   */
  public static void injectQueueProblem(TemplatePrinterJob instance, QueueProblem queueProblem) {
    instance.queueProblem = queueProblem;
  }
}
