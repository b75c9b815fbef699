/*
 * Sets the injected Connector field of LockUnlockTask. injectMembers takes a Connector from the
 * wrapped provider on each call and passes it to the static injectConnector, which assigns the
 * package-private field.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class LockUnlockTask_MembersInjector implements MembersInjector<LockUnlockTask> {
  private final Provider<Connector> connectorProvider;

  public LockUnlockTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  /**
   * Factory that only wraps the provider in a new injector.
   */
  public static MembersInjector<LockUnlockTask> create(Provider<Connector> connectorProvider) {  
      return new LockUnlockTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(LockUnlockTask instance) {  
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(LockUnlockTask instance, Connector connector) {  
    instance.connector = connector;
  }
}
