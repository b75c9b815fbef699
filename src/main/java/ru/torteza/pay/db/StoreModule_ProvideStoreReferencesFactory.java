/*
 * Supplies StoreReferences for dependency injection by fetching a ReferencesDB from its provider
 * on each get() call and handing it to StoreModule.provideStoreReferences. A null result throws
 * NullPointerException with a fixed message rather than reaching the caller, and create() builds
 * the same factory as the constructor.
 */
package ru.torteza.pay.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.torteza.pay.db.references.ReferencesDB;
import ru.torteza.pay.db.references.StoreReferences;

public final class StoreModule_ProvideStoreReferencesFactory implements Factory<StoreReferences> {
    private final StoreModule module;

    private final Provider<ReferencesDB> dbProvider;

    public StoreModule_ProvideStoreReferencesFactory(
            StoreModule module,
            Provider<ReferencesDB> dbProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
    }

    @Override
    public StoreReferences get() {
        return Preconditions.checkNotNull(
                module.provideStoreReferences(dbProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<StoreReferences> create(
            StoreModule module,
            Provider<ReferencesDB> dbProvider) {
        return new StoreModule_ProvideStoreReferencesFactory(module, dbProvider);
    }
}
