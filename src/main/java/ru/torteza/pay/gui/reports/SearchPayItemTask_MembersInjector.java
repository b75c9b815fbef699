/*
 * Dagger members injector that sets the package-visible connector field of a SearchPayItemTask.
 * injectMembers asks the provider for a Connector each time it is called and delegates to the
 * static injectConnector, which callers can also use directly with a ready instance.
 */
package ru.torteza.pay.gui.reports;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class SearchPayItemTask_MembersInjector implements MembersInjector<SearchPayItemTask> {
    private final Provider<Connector> connectorProvider;

    public SearchPayItemTask_MembersInjector(Provider<Connector> connectorProvider) {
        this.connectorProvider = connectorProvider;
    }

    public static MembersInjector<SearchPayItemTask> create(
            Provider<Connector> connectorProvider) {
        return new SearchPayItemTask_MembersInjector(connectorProvider);
    }

    @Override
    public void injectMembers(SearchPayItemTask instance) {
        injectConnector(instance, connectorProvider.get());
    }

    public static void injectConnector(
            SearchPayItemTask instance, Connector connector) {
        instance.connector = connector;
    }
}
