/*
 * Builds Store instances for dependency injection. Each get() call pulls a fresh AppDb and Random
 * from the two held providers and passes them to StoreModule.provideStore. A null result from the
 * module becomes a NullPointerException instead of being returned.
 */
package ru.torteza.pay.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Random;

import javax.inject.Provider;

public final class StoreModule_ProvideStoreFactory implements Factory<Store> {
    private final StoreModule module;

    private final Provider<AppDb> dbProvider;

    private final Provider<Random> randomProvider;

    public StoreModule_ProvideStoreFactory(
            StoreModule module,
            Provider<AppDb> dbProvider,
            Provider<Random> randomProvider) {
        this.module = module;
        this.dbProvider = dbProvider;
        this.randomProvider = randomProvider;
    }

    @Override
    public Store get() {
        return Preconditions.checkNotNull(
                module.provideStore(dbProvider.get(), randomProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Store> create(
            StoreModule module,
            Provider<AppDb> dbProvider,
            Provider<Random> randomProvider) {
        return new StoreModule_ProvideStoreFactory(module, dbProvider, randomProvider);
    }

    /** Proxies {@link StoreModule#provideStore(AppDb, Random)}. */
    public static Store proxyProvideStore(StoreModule instance, Object db, Random random) {
        // The db argument is typed Object and cast here, so passing anything other than an AppDb
        // fails with ClassCastException before the module runs.
        return instance.provideStore((AppDb) db, random);
    }
}
