/*
 * Sets the connector field of a RegistrationTask from a Connector provider. injectMembers takes a
 * fresh value from the provider on each call, and injectConnector assigns the field directly,
 * which requires that field to be package-private.
 */
package ru.torteza.pay.gui.common.registration;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class RegistrationTask_MembersInjector implements MembersInjector<RegistrationTask> {
  private final Provider<Connector> connectorProvider;

  public RegistrationTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<RegistrationTask> create(Provider<Connector> connectorProvider) {  
      return new RegistrationTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(RegistrationTask instance) {  
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(RegistrationTask instance, Connector connector) {  
    instance.connector = connector;
  }
}
