/*
 * Dagger module that supplies one PointParams per point scope, built with its no-argument
 * constructor.
 */
package ru.torteza.pay.app;

import android.support.annotation.NonNull;

import dagger.Provides;

import ru.torteza.pay.app.scopes.PointScope;

@dagger.Module
public class PointParamsModule {
    @PointScope
    @Provides
    @NonNull
    PointParams providePointParams() {
        return new PointParams();
    }
}
