/*
 * Declares the singleton-scoped Dagger root graph, built with the BaseApplication instance bound
 * in, from which the database and connector subcomponent builders are obtained.
 */
package ru.torteza.pay.app;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

import ru.torteza.pay.db.DbComponent;
import ru.torteza.pay.srv.ConnectorComponent;

@Singleton
@Component
public interface AppComponent {

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder application(BaseApplication application);

        AppComponent build();

    }

    DbComponent.Builder dbComponentBuilder();
    ConnectorComponent.Builder connectorComponentBuilder();
}
