/*
 * Dagger members injector that sets the package-visible connector field of a UniversalLoader.
 * injectMembers asks the provider for a Connector each time it is called and delegates to the
 * static injectConnector, which can also be called directly with an existing instance and
 * connector.
 */
package ru.torteza.pay.loaders;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class UniversalLoader_MembersInjector implements MembersInjector<UniversalLoader> {
    private final Provider<Connector> connectorProvider;

    public UniversalLoader_MembersInjector(Provider<Connector> connectorProvider) {
        this.connectorProvider = connectorProvider;
    }

    public static MembersInjector<UniversalLoader> create(
            Provider<Connector> connectorProvider) {
        return new UniversalLoader_MembersInjector(connectorProvider);
    }

    @Override
    public void injectMembers(UniversalLoader instance) {
        injectConnector(instance, connectorProvider.get());
    }

    public static void injectConnector(
            UniversalLoader instance, Connector connector) {
        instance.connector = connector;
    }
}
