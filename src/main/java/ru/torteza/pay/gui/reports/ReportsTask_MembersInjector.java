/*
 * Dagger members injector that sets the package-visible connector field of a ReportsTask.
 * injectMembers asks the provider for a Connector on each call and passes it to the static
 * injectConnector, which can also be called directly with a ready instance.
 */
package ru.torteza.pay.gui.reports;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class ReportsTask_MembersInjector implements MembersInjector<ReportsTask> {
    private final Provider<Connector> connectorProvider;

    public ReportsTask_MembersInjector(Provider<Connector> connectorProvider) {
        this.connectorProvider = connectorProvider;
    }

    public static MembersInjector<ReportsTask> create(
            Provider<Connector> connectorProvider) {
        return new ReportsTask_MembersInjector(connectorProvider);
    }

    @Override
    public void injectMembers(ReportsTask instance) {
        injectConnector(instance, connectorProvider.get());
    }

    public static void injectConnector(
            ReportsTask instance, Connector connector) {
        instance.connector = connector;
    }
}
