/*
 * Dagger MembersInjector for AuthTask. injectMembers asks the Provider for a Connector on each
 * call and assigns it through injectConnector to the task's package-private connector field.
 */
package ru.torteza.pay.tasks;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class AuthTask_MembersInjector implements MembersInjector<AuthTask> {
  private final Provider<Connector> connectorProvider;

  public AuthTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<AuthTask> create(Provider<Connector> connectorProvider) {
    return new AuthTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(AuthTask instance) {
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Writes the field directly, which is why connector in AuthTask cannot be private.
   */
  public static void injectConnector(AuthTask instance, Connector connector) {
    instance.connector = connector;
  }
}
