/*
 * Builds the Connector of a DataScope component as an HttpRetrofitConnector, from the values that
 * ConnectorDataModule provides.
 */
package ru.torteza.pay.srv;

import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.scopes.DataScope;
import ru.torteza.pay.srv.retrofit.connector.HttpRetrofitConnector;

@Module
public class ConnectorModule {
    /**
     * DataScope makes the component keep the first connector it builds, while the method itself
     * makes a new one on each call.
     */
    @Provides
    @DataScope
    @NonNull
    public Connector provideConnector(Connector.HttpConnectorListener listener, BaseApplication context,
                                      ServerId serverId, @Named("hdwId") long hdwId, @Named("version") String version) {
        return new HttpRetrofitConnector(listener, context, serverId, hdwId, version);
    }
}
