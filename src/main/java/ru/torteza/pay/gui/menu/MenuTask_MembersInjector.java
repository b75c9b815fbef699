/*
 * Fills the Connector field of a MenuTask from a provider, which works because that field is
 * package-private in the same package.
 */
package ru.torteza.pay.gui.menu;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class MenuTask_MembersInjector implements MembersInjector<MenuTask> {
  private final Provider<Connector> connectorProvider;

  public MenuTask_MembersInjector(Provider<Connector> connectorProvider) {
    this.connectorProvider = connectorProvider;
  }

  public static MembersInjector<MenuTask> create(Provider<Connector> connectorProvider) {
    return new MenuTask_MembersInjector(connectorProvider);
  }

  @Override
  public void injectMembers(MenuTask instance) {
    // The provider is queried on every injection, so each MenuTask receives whatever instance it
    // returns at that moment.
    injectConnector(instance, connectorProvider.get());
  }

  public static void injectConnector(MenuTask instance, Connector connector) {
    instance.connector = connector;
  }
}
