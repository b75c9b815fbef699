/*
 * Dagger members injector for PointAndAgentListsTask. injectMembers takes a connector from the
 * provider on each call and writes it into the task's package-visible field through
 * injectConnector.
 */
package ru.torteza.pay.gui.mon.reports;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class PointAndAgentListsTask_MembersInjector implements MembersInjector<PointAndAgentListsTask> {
  private final Provider<Connector> connectorProvider;

  public PointAndAgentListsTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<PointAndAgentListsTask> create(Provider<Connector> connectorProvider) {  
      return new PointAndAgentListsTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(PointAndAgentListsTask instance) {  
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(PointAndAgentListsTask instance, Connector connector) {  
      // Direct field write, which works only because this class shares the task's package.
      instance.connector = connector;
  }
}
