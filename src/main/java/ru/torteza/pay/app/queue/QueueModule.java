/*
 * Provides the queue scope's QueueAgent and QueueProblem from the connector, store and application
 * supplied by the enclosing graph.
 */
package ru.torteza.pay.app.queue;

import android.support.annotation.NonNull;

import dagger.Provides;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.scopes.QueueScope;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.srv.Connector;

@dagger.Module
public class QueueModule {
    @Provides
    @QueueScope
    @NonNull
    public QueueAgent provideQueueAgent(BaseApplication context, Connector connector, Store store){
        return new QueueAgent(context, connector, store);
    }

    @Provides
    @QueueScope
    @NonNull
    public QueueProblem provideQueueProblem(Connector connector){
        return new QueueProblem(connector);
    }
}
