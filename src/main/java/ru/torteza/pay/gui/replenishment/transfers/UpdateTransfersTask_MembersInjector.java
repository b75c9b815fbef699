/*
 * Fills the connector field of an UpdateTransfersTask, taking a Connector from the provider on
 * each injectMembers call.
 */
package ru.torteza.pay.gui.replenishment.transfers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class UpdateTransfersTask_MembersInjector implements MembersInjector<UpdateTransfersTask> {
  private final Provider<Connector> connectorProvider;

  public UpdateTransfersTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<UpdateTransfersTask> create(Provider<Connector> connectorProvider) {
    return new UpdateTransfersTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(UpdateTransfersTask instance) {
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Assigns the field directly, which needs UpdateTransfersTask to keep connector package-private.
   */
  public static void injectConnector(UpdateTransfersTask instance, Connector connector) {
    instance.connector = connector;
  }
}
