/*
 * Dagger MembersInjector for SystemParamsTask. injectMembers pulls a Connector from the Provider
 * on each call and stores it through injectConnector in the task's package-private connector
 * field.
 */
package ru.torteza.pay.tasks;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class SystemParamsTask_MembersInjector implements MembersInjector<SystemParamsTask> {
  private final Provider<Connector> connectorProvider;

  public SystemParamsTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<SystemParamsTask> create(Provider<Connector> connectorProvider) {
    return new SystemParamsTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(SystemParamsTask instance) {
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Assigns the field directly, so connector in SystemParamsTask must not be private.
   */
  public static void injectConnector(SystemParamsTask instance, Connector connector) {
    instance.connector = connector;
  }
}
