/*
 * Sets the injected Connector field of LoadDealerFeeTask. create wraps a Connector provider, and
 * injectMembers asks that provider for a Connector on each call. It then hands the Connector to
 * injectConnector, which writes the package-private field directly.
 */
package ru.torteza.pay.gui.mon.reports.dealer.fee;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class LoadDealerFeeTask_MembersInjector implements MembersInjector<LoadDealerFeeTask> {
  private final Provider<Connector> connectorProvider;

  public LoadDealerFeeTask_MembersInjector(Provider<Connector> connectorProvider) {  
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<LoadDealerFeeTask> create(Provider<Connector> connectorProvider) {  
      return new LoadDealerFeeTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(LoadDealerFeeTask instance) {  
    injectConnector(instance, connectorProvider.get());
  }

  /**
   * Static, so a component can assign the field without holding an injector instance.
   */
  public static void injectConnector(LoadDealerFeeTask instance, Connector connector) {  
    instance.connector = connector;
  }
}
