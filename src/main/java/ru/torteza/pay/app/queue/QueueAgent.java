/*
 * Runs the background work of the payment queue. The store reports each new record through
 * onNewItem, which submits a payment or encashment task to a single-thread executor, so tasks run
 * one at a time in submission order. reInitThreads replaces a four-thread scheduled pool and
 * schedules four recurring jobs. They send payments and encashments, purge old records, refresh
 * references and update resources, with most periods read from default shared preferences.
 * shutdownAllPools stops both executors, after which submitted tasks are dropped.
 */
package ru.torteza.pay.app.queue;

import android.preference.PreferenceManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.ReferencesUpdater;
import ru.torteza.pay.app.queue.tasks.ProcessEncashmentTask;
import ru.torteza.pay.app.queue.tasks.ProcessPaymentTask;
import ru.torteza.pay.app.queue.tasks.QueueTask;
import ru.torteza.pay.db.NewItemListener;
import ru.torteza.pay.db.Store;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.QueueRunnableFactory;
import ru.torteza.pay.update.UpdateManager;

public final class QueueAgent implements NewItemListener {

    /**
     * Period in hours between runs of the old-record cleanup job.
     */
    private static final long QUEUE_TIME_CLEAR = 1;

    /**
     * Single-thread executor, so queued tasks never run concurrently with each other.
     */
    private ExecutorService threadPool;
    /**
     * Null until reInitThreads is first called; initThreads relies on reInitThreads having created
     * it.
     */
    private ScheduledThreadPoolExecutor scheduledThreads;

    /**
     * Period in minutes between runs of the payment and encashment sending job.
     */
    private static final int TIME_REFRESH_PAYMENTS = 5;

    private Connector connector;
    private Store store;
    private BaseApplication context;
    private ReferencesUpdater updater;

    @Inject
    UpdateManager updateManager;

    public QueueAgent(BaseApplication context, Connector connector, Store store) {
        super();
        if (connector == null) {
            throw new NullPointerException("AdvConnector must be set");
        }
        if (store == null) {
            throw new NullPointerException("Store must be set");
        }
        if (context == null) {
            throw new NullPointerException("Context must be set");
        }

        // Injection runs before the other fields are assigned, so updateManager is already set
        // whenever initThreads later reads it.
        BaseApplication.getComponentManager().inject(this);

        this.connector = connector;
        this.store = store;
        this.context = context;
        // From here on, every record the store reports triggers onNewItem on this agent.
        store.addNewItemListener(this);
        threadPool = Executors.newSingleThreadExecutor();
        updater = new ReferencesUpdater(context, connector);
    }

    public void executeTask(final QueueTask task) {
        // Once the pool is shut down the task is dropped with no error or log.
        if ((threadPool != null) && (!threadPool.isShutdown())) {
            threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    task.process(connector, store);
                }
            });
        }
    }

    /**
     * Every job starts immediately with zero initial delay. Preference strings go through
     * Integer.parseInt, so a non-numeric entry throws NumberFormatException and leaves the later
     * jobs unscheduled.
     */
    private void initThreads() {
        scheduledThreads.scheduleAtFixedRate(QueueRunnableFactory.createPaymentsAndEncashmentsTask(connector, store), 0, TIME_REFRESH_PAYMENTS, TimeUnit.MINUTES);

        //Автоматическая чистка БД
        String periodStr = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("storage_time", "3");
        // storage_time, default 3, is passed to the cleanup task, while the cleanup itself runs
        // every QUEUE_TIME_CLEAR hours.
        scheduledThreads.scheduleAtFixedRate(QueueRunnableFactory.createClearOldPaymentsTask(store, Integer.parseInt(periodStr)), 0, QUEUE_TIME_CLEAR, TimeUnit.HOURS);

        //Автообновление справочников
        periodStr = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("auto_update", "10");
        // auto_update is in minutes, default 10; a zero or negative value makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        scheduledThreads.scheduleAtFixedRate(QueueRunnableFactory.createUpdateReferencesTask(context, updater), 0, Integer.parseInt(periodStr), TimeUnit.MINUTES);

        //обновление ресурсов
        periodStr = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("update_period", "3");
        // update_period is in hours, default 3, with the same rule against zero or negative
        // values.
        scheduledThreads.scheduleAtFixedRate(QueueRunnableFactory.createUpdateResourcesTask(context, updateManager), 0, Integer.parseInt(periodStr), TimeUnit.HOURS);
    }

    public void reInitThreads(){
        if ((scheduledThreads != null) && (!scheduledThreads.isShutdown())){
            // shutdown lets running jobs finish but, under the executor's default policy, stops
            // further periodic runs, so the old pool winds down while the new one starts.
            scheduledThreads.shutdown();
        }
        // Four core threads, one per recurring job, so a slow job does not hold back the others.
        scheduledThreads = new ScheduledThreadPoolExecutor(4);
        initThreads();
    }

    public void shutdownAllPools() {
        if ((threadPool != null) && (!threadPool.isShutdown())) {
            threadPool.shutdown();
        }
        if ((scheduledThreads != null) && (!scheduledThreads.isShutdown())){
            scheduledThreads.shutdown();
        }
    }


    @Override
    public void onNewItem(long id, int typeItem) {
        // Type 0 is a payment and 1 an encashment; any other value is only logged.
        if (typeItem == 0) {
            Logger.i("Needs sent payment id = " + id);
            executeTask(new ProcessPaymentTask(id, null));
        } else if (typeItem == 1) {
            Logger.i("Needs sent encashment id = " + id);
            executeTask(new ProcessEncashmentTask(id, null));
        } else {
            Logger.e("Unknown type item"+typeItem);
        }
    }
}
