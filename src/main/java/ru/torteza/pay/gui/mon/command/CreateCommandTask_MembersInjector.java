/*
 * Dagger members injector that fills CreateCommandTask's package-visible connector field from a
 * Provider.
 */
package ru.torteza.pay.gui.mon.command;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class CreateCommandTask_MembersInjector implements MembersInjector<CreateCommandTask> {
  private final Provider<Connector> connectorProvider;

  public CreateCommandTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<CreateCommandTask> create(Provider<Connector> connectorProvider) {  
      return new CreateCommandTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(CreateCommandTask instance) {  
    // A connector is taken from the provider on each injectMembers call, once per task instance.
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(CreateCommandTask instance, Connector connector) {  
    instance.connector = connector;
  }
}
