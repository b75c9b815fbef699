/*
 * Dagger MembersInjector for PingTask. injectMembers obtains a Connector from the Provider per
 * call and assigns it through injectConnector to the task's package-private connector field.
 */
package ru.torteza.pay.tasks;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class PingTask_MembersInjector implements MembersInjector<PingTask> {
  private final Provider<Connector> connectorProvider;

  public PingTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<PingTask> create(Provider<Connector> connectorProvider) {
    return new PingTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(PingTask instance) {
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Writes the field directly, so connector in PingTask cannot be private.
   */
  public static void injectConnector(PingTask instance, Connector connector) {
    instance.connector = connector;
  }
}
