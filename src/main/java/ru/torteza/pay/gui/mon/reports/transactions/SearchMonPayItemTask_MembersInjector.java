/*
 * Fills the connector field of a SearchMonPayItemTask: injectMembers takes a Connector from the
 * provider on each call and assigns it to the task's package-private field.
 */
package ru.torteza.pay.gui.mon.reports.transactions;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class SearchMonPayItemTask_MembersInjector implements MembersInjector<SearchMonPayItemTask> {
  private final Provider<Connector> connectorProvider;

  public SearchMonPayItemTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<SearchMonPayItemTask> create(Provider<Connector> connectorProvider) {
      return new SearchMonPayItemTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(SearchMonPayItemTask instance) {
    // The provider is asked again for every task, so each task gets whatever Connector the
    // provider hands out at that moment.
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(SearchMonPayItemTask instance, Connector connector) {
    instance.connector = connector;
  }
}
