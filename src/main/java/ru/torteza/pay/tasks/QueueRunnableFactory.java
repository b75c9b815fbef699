/*
 * Wraps background jobs as Runnables. The jobs process queued payments and encashments, delete old
 * payments, update references, update resources and send pending events. Each Runnable captures
 * its arguments when it is created and checks at least one of them for null only when it runs. If
 * the check fails, the work is skipped silently. Outcomes are only logged or left to the called
 * components, since a Runnable returns nothing.
 */
package ru.torteza.pay.tasks;

import android.content.Context;

import java.util.concurrent.BlockingQueue;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.ReferencesUpdater;
import ru.torteza.pay.app.queue.tasks.ProcessQueueTask;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;
import ru.torteza.pay.update.ClearAfterUpdateListener;
import ru.torteza.pay.update.UpdateManager;

import slat.model.Event;

public class QueueRunnableFactory {

    public static Runnable createPaymentsAndEncashmentsTask(final Connector connector, final Store store) {
        return new Runnable() {
            @Override
            public void run() {
                if (connector != null && store != null) {
                    // A new ProcessQueueTask is created on every run, so no state carries over
                    // between runs.
                    ProcessQueueTask processQueueTask = new ProcessQueueTask(false, null);
                    processQueueTask.process(connector, store);
                }
            }
        };
    }

    /**
     * time is passed unchanged to Store.clearOld, which sets its unit and meaning.
     */
    public static Runnable createClearOldPaymentsTask(final Store store, final int time) {
        return new Runnable() {
            @Override
            public void run() {
                if (store != null) {
                    Logger.i("Delete old payments");
                    store.clearOld(time);
                }
            }
        };
    }

    public static Runnable createUpdateReferencesTask(final Context context, final ReferencesUpdater updater) {
        return new Runnable() {
            @Override
            public void run() {
                if (context != null && updater != null) {
                    Logger.i("Update references");
                    updater.updateReferences();
                }
            }
        };
    }

    public static Runnable createUpdateResourcesTask(final BaseApplication context,
                                                     final UpdateManager updateSystemManager) {
        return new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    Logger.i("      -> Update resources from queue");
                    updateSystemManager.update(new ClearAfterUpdateListener(context));
                }
            }
        };
    }

    public static Runnable createSendEventTask(final Connector connector, final BlockingQueue<Event> events) {
        return new Runnable() {
            @Override
            public void run() {
                if (connector != null) {
                    try {
                        Event event;
                        // peek leaves the event in the queue until sendEvent returns. An event
                        // whose send throws therefore stays at the head, and the loop stops.
                        while ((event = events.peek()) != null) {
                            Logger.i("Send event error code = " + connector.sendEvent(event));
                            // Removal comes only after sendEvent returned, so a sent event leaves
                            // the queue and an unsent one does not.
                            events.remove(event);
                        }
                    } catch (ConnectorException e) {
                        Logger.e(e.getMessage(), e);
                    }
                }
            }
        };
    }
}
