/*
 * Sets the Connector dependency on a ReplenishmentTaskFragment from a Provider.
 */
package ru.torteza.pay.gui.replenishment.replenish;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class ReplenishmentTaskFragment_MembersInjector implements MembersInjector<ReplenishmentTaskFragment> {
  private final Provider<Connector> connectorProvider;

  public ReplenishmentTaskFragment_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<ReplenishmentTaskFragment> create(Provider<Connector> connectorProvider) {  
      return new ReplenishmentTaskFragment_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(ReplenishmentTaskFragment instance) {  
    // A Connector is fetched from the provider on every injection, so whether instances are shared
    // depends on how the provider is bound.
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(ReplenishmentTaskFragment instance, Connector connector) {  
    // This is a direct field assignment, which is why connector is not private in
    // ReplenishmentTaskFragment.
    instance.connector = connector;
  }
}
