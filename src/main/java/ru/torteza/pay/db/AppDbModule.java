/*
 * Supplies the two database helpers to the injection graph, each built from the application
 * context; with DataScope, one instance of each exists per component using this module.
 */
package ru.torteza.pay.db;

import android.support.annotation.NonNull;

import dagger.Provides;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.scopes.DataScope;
import ru.torteza.pay.db.references.ReferencesDB;

@dagger.Module
public class AppDbModule {
    @Provides
    @DataScope
    @NonNull
    public AppDb provideDb(BaseApplication context) {
        return new AppDb(context);
    }

    @Provides
    @DataScope
    @NonNull
    public ReferencesDB provideRefDb(BaseApplication context) {
        return new ReferencesDB(context);
    }

}
