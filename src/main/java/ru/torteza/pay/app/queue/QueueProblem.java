/*
 * Collects error and warning events for sending to the server on a background schedule. addError
 * and addWarning wrap a message in an Event with a numeric code, and add enqueues it only if no
 * equal event was added before. initThreadPool hands the shared queue to a send task that runs
 * every five minutes, and nothing is sent until reInitThreadPool has been called.
 */
package ru.torteza.pay.app.queue;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.QueueRunnableFactory;

import slat.model.Event;

public class QueueProblem {
    private Connector connector;

    /**
     * Static, so constructing another QueueProblem replaces the queue for all instances, while a
     * pool already started keeps the queue it was given.
     */
    private static volatile BlockingQueue<Event> queue;
    private static final int WAITING_TIME = 5; //минуты
    /**
     * Records every event ever added and is never cleared here, so a repeated message stays
     * ignored for the life of this object.
     */
    private Set<Event> uniqueEvents;
    private ScheduledThreadPoolExecutor scheduledQueuePool;

    public QueueProblem(Connector connector) {
        if (connector == null) {
            throw new NullPointerException("AdvConnector must be set");
        }

        this.connector = connector;

        queue = new LinkedBlockingQueue<>();
        uniqueEvents = new HashSet<>();
    }

    private void initThreadPool() {
        scheduledQueuePool = new ScheduledThreadPoolExecutor(1);
        scheduledQueuePool.scheduleAtFixedRate(QueueRunnableFactory.createSendEventTask(connector, queue), 0, WAITING_TIME, TimeUnit.MINUTES);
    }

    public void reInitThreadPool() {
        if ((scheduledQueuePool != null) && (!scheduledQueuePool.isShutdown())) {
            scheduledQueuePool.shutdown();
        }
        initThreadPool();
    }

    public void shutdownThreadPool() {
        if ((scheduledQueuePool != null) && (!scheduledQueuePool.isShutdown())) {
            scheduledQueuePool.shutdown();
        }
    }

    public void addError(String error) {
        Event event = new Event(error, (short) 2);
        add(event);
    }

    public void addError(Throwable error) {
        // Only the message is kept; a Throwable without a message passes null on.
        addError(error.getMessage());
    }

    public void addWarning(String warning) {
        Event event = new Event(warning, (short) 44);
        add(event);
    }

    private void add(Event event) {
        // Duplicates are judged by Event's equals and hashCode.
        if (!uniqueEvents.contains(event)) {
            Logger.i("-> Event " + event + " add to queue");
            uniqueEvents.add(event);
            queue.add(event);
        } else {
            Logger.i("X> Event " + event + " is contains! Ignored");
        }
    }
}
