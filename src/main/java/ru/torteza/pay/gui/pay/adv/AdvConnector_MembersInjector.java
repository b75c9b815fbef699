/*
 * Dagger members injector for AdvConnector. create wraps a Connector provider, and injectMembers
 * pulls one Connector from that provider on each call and writes it into the package-visible
 * connector field through injectConnector.
 */
package ru.torteza.pay.gui.pay.adv;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class AdvConnector_MembersInjector implements MembersInjector<AdvConnector> {
  private final Provider<Connector> connectorProvider;

  public AdvConnector_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<AdvConnector> create(Provider<Connector> connectorProvider) {
    return new AdvConnector_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(AdvConnector instance) {
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(AdvConnector instance, Connector connector) {
    instance.connector = connector;
  }
}
