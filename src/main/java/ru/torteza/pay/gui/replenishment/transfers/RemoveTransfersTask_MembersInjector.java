/*
 * Fills the connector field of a RemoveTransfersTask from a provider; injectMembers asks the
 * provider for a Connector on every call.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class RemoveTransfersTask_MembersInjector implements MembersInjector<RemoveTransfersTask> {
  private final Provider<Connector> connectorProvider;

  public RemoveTransfersTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<RemoveTransfersTask> create(Provider<Connector> connectorProvider) {
    return new RemoveTransfersTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(RemoveTransfersTask instance) {
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Writes the field directly, which needs RemoveTransfersTask to keep connector package-private
   * rather than private.
   */
  public static void injectConnector(RemoveTransfersTask instance, Connector connector) {
    instance.connector = connector;
  }
}
