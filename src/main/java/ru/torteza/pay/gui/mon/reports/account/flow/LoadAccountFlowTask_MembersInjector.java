/*
 * Sets the Connector field of a LoadAccountFlowTask from a provider. injectMembers asks the
 * provider once per call and writes the value straight into the task's package-private field, so
 * that field cannot be made private.
 */
package ru.torteza.pay.gui.mon.reports.account.flow;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class LoadAccountFlowTask_MembersInjector implements MembersInjector<LoadAccountFlowTask> {
  private final Provider<Connector> connectorProvider;

  public LoadAccountFlowTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<LoadAccountFlowTask> create(Provider<Connector> connectorProvider) {  
      return new LoadAccountFlowTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(LoadAccountFlowTask instance) {  
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(LoadAccountFlowTask instance, Connector connector) {  
    instance.connector = connector;
  }
}
