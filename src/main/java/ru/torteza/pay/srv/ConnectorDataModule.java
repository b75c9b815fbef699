/*
 * Hands the values given to its constructor to Dagger, for ConnectorModule to build the Connector
 * from. The values are fixed when the module is made, so a new server or version needs a new
 * module and component.
 */
package ru.torteza.pay.srv;

import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

/**
 * What the connector is made of: the listener of its replies, the server, the hardware id and the
 * app's version.
 */
@Module
public class ConnectorDataModule {
    private final Connector.HttpConnectorListener listener;
    private final ServerId serverId;
    private final long hdwId;
    private final String version;

    public ConnectorDataModule(Connector.HttpConnectorListener listener, ServerId serverId, long hdwId, String version) {
        this.listener = listener;
        this.serverId = serverId;
        this.hdwId = hdwId;
        this.version = version;
    }

    @Provides
    @NonNull
    public Connector.HttpConnectorListener provideListener() {
        return listener;
    }

    @Provides
    @NonNull
    public ServerId provideServerId() {
        return serverId;
    }

    @Provides
    @Named("hdwId")
    public long provideHdwId() {
        return hdwId;
    }

    @Provides
    @Named("version")
    @NonNull
    public String provideVersion() {
        return version;
    }
}
