/*
 * Dagger module that builds the data-scoped Store and StoreReferences. It keeps the two listener
 * sets it was constructed with and hands those same sets to every Store it provides, so listeners
 * added to them outside the Store still receive its notifications.
 */
package ru.torteza.pay.db;

import android.support.annotation.NonNull;

import dagger.Module;
import dagger.Provides;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.torteza.pay.app.scopes.DataScope;
import ru.torteza.pay.db.references.ReferencesDB;
import ru.torteza.pay.db.references.StoreReferences;

@Module
public class StoreModule {

    private CopyOnWriteArraySet mUpdateListeners;
    private CopyOnWriteArraySet mNewListeners;

    public StoreModule(CopyOnWriteArraySet updateListeners,
                       CopyOnWriteArraySet newListeners) {
        mUpdateListeners = updateListeners;
        mNewListeners = newListeners;
    }

    @Provides
    @DataScope
    @NonNull
    public Store provideStore(AppDb db, Random random){
        return new Store(db,mUpdateListeners,mNewListeners,random);

    }

    @Provides
    @DataScope
    @NonNull
    public StoreReferences provideStoreReferences(ReferencesDB db){
        return new StoreReferences(db);

    }

}
