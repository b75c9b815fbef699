/*
 * Provides the UpdateManager; with @UpdateScope, each UpdateManagerComponent instance builds it
 * once and hands the same manager to every injection target.
 */
package ru.torteza.pay.update;

import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.scopes.UpdateScope;
import ru.torteza.pay.srv.Connector;

@Module
public class UpdateManagerModule {
    @UpdateScope
    @Provides
    @NonNull
    UpdateManager provideUpdateManager(BaseApplication baseApplication, Connector connector) {
        return new UpdateManager(baseApplication, connector);
    }
}
