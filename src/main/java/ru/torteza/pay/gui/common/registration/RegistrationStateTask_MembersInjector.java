/*
 * Fills the connector field of a RegistrationStateTask from a Connector provider. injectMembers
 * asks the provider for an instance on each call, and injectConnector writes the field directly,
 * which is why that field is package-private and not private.
 */
package ru.torteza.pay.gui.common.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class RegistrationStateTask_MembersInjector implements MembersInjector<RegistrationStateTask> {
  private final Provider<Connector> connectorProvider;

  public RegistrationStateTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<RegistrationStateTask> create(Provider<Connector> connectorProvider) {  
      return new RegistrationStateTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(RegistrationStateTask instance) {  
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(RegistrationStateTask instance, Connector connector) {  
    instance.connector = connector;
  }
}
