/*
 * Dagger MembersInjector for CheckMarketAppVersionTask. injectMembers takes a Connector from the
 * Provider on each call and stores it through injectConnector in the task's package-private
 * connector field.
 */
package ru.torteza.pay.tasks;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class CheckMarketAppVersionTask_MembersInjector implements MembersInjector<CheckMarketAppVersionTask> {
  private final Provider<Connector> connectorProvider;

  public CheckMarketAppVersionTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<CheckMarketAppVersionTask> create(Provider<Connector> connectorProvider) {
    return new CheckMarketAppVersionTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(CheckMarketAppVersionTask instance) {
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Assigns the field directly, so the connector field in CheckMarketAppVersionTask must stay
   * non-private.
   */
  public static void injectConnector(CheckMarketAppVersionTask instance, Connector connector) {
    instance.connector = connector;
  }
}
