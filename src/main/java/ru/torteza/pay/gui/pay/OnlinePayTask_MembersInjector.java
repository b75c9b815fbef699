/*
 * Dagger members injector that fills OnlinePayTask's package-private connector field. Each
 * injectMembers call asks the provider for a Connector and hands it to injectConnector, which does
 * the assignment.
 */
package ru.torteza.pay.gui.pay;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class OnlinePayTask_MembersInjector implements MembersInjector<OnlinePayTask> {
  private final Provider<Connector> connectorProvider;
  public OnlinePayTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<OnlinePayTask> create(Provider<Connector> connectorProvider) {  
      return new OnlinePayTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(OnlinePayTask instance) {  
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(OnlinePayTask instance, Connector connector) {  
    instance.connector = connector;
  }
}
