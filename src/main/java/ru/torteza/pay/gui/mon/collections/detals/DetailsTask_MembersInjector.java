/*
 * Dagger members injector for DetailsTask. It keeps a Connector provider, and on injectMembers it
 * takes a Connector from the provider and writes it into the task's package-visible connector
 * field. create is the static factory for it.
 */
package ru.torteza.pay.gui.mon.collections.detals;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class DetailsTask_MembersInjector implements MembersInjector<DetailsTask> {
  private final Provider<Connector> connectorProvider;

  public DetailsTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<DetailsTask> create(Provider<Connector> connectorProvider) {  
      return new DetailsTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(DetailsTask instance) {  
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Assigns the field directly, which works because the field is package-private and this class is
   * in the same package.
   */
  public static void injectConnector(DetailsTask instance, Connector connector) {  
    instance.connector = connector;
  }
}
