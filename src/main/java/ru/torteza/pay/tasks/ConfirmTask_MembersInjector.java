/*
 * Dagger MembersInjector for ConfirmTask. injectMembers gets a Connector from the Provider each
 * time and places it through injectConnector into the task's package-private connector field.
 */
package ru.torteza.pay.tasks;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class ConfirmTask_MembersInjector implements MembersInjector<ConfirmTask> {
  private final Provider<Connector> connectorProvider;

  public ConfirmTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<ConfirmTask> create(Provider<Connector> connectorProvider) {
    return new ConfirmTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(ConfirmTask instance) {
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Direct field assignment, so the connector field in ConfirmTask has to remain non-private.
   */
  public static void injectConnector(ConfirmTask instance, Connector connector) {
    instance.connector = connector;
  }
}
