/*
 * Dagger members injector that assigns a Connector from its provider to the task's package-visible
 * connector field. The task calls it through the component manager at the end of its constructor.
 */
package ru.torteza.pay.gui.payments.paymentview;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class CancelWithVerifyingTask_MembersInjector implements MembersInjector<CancelWithVerifyingTask> {
  private final Provider<Connector> connectorProvider;

  public CancelWithVerifyingTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<CancelWithVerifyingTask> create(Provider<Connector> connectorProvider) {  
      return new CancelWithVerifyingTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(CancelWithVerifyingTask instance) {  
    // Asks the provider on every injection, so each task gets whatever the connector binding
    // supplies.
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(CancelWithVerifyingTask instance, Connector connector) {
    instance.connector = connector;
  }
}
