/*
 * Background thread that waits for an optional delay, then works through queued update requests
 * one at a time. Each request uses an update store whose address the server gives anew. For each
 * request it sizes the update through Updater with the request's filter, loads the listed files,
 * unpacks archives, and applies the maintenance rules if a rules file is set. Updater's progress
 * goes straight to the observers, framed by a start state and then nothing, done or error. The
 * loop ends at the first empty poll, so a request added after that is never run.
 */
package ru.torteza.pay.update.updater;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;
import ru.torteza.pay.update.exception.ChangeStoreException;
import ru.torteza.pay.update.exception.CreateStoreException;
import ru.torteza.pay.update.exception.UpdateException;
import ru.torteza.pay.update.postproc.Decompressor;
import ru.torteza.pay.update.postproc.Maintenance;

import slat.model.Response;
import slat.model.UpdSystemParams;

/**
 * Runs the update requests added before start(): asks the server where the update store is
 * ("upd_url"), loads from it the files that differ from those in the request's folder, unpacks
 * archives and applies the maintenance rules. Observers are told of each step.
 */
public class UpdateHandler extends Thread {
    // states told to the observers, see ProgressObserver
    private static final int STATE_ERROR = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_NOTHING = 4;
    private static final int STATE_START = 5;

    private final BaseApplication app;
    private final long delay;
    private final Connector connector;
    /**
     * A concurrent queue, so requests may be added from another thread while run() polls it.
     */
    private final ConcurrentLinkedQueue<UpdateRequest> requests = new ConcurrentLinkedQueue<>();
    /**
     * Copy-on-write, so registering from another thread during a notification neither throws nor
     * disturbs the loop over observers.
     */
    private final List<ProgressObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * @param delay milliseconds to wait after start() before the update begins
     */
    public UpdateHandler(BaseApplication app, int delay, Connector connector) {
        super("UpdateHandler");
        this.app = app;
        this.delay = delay;
        this.connector = connector;
    }

    public void addUpdateRequest(UpdateRequest request) {
        requests.add(request);
    }

    public void registerObserver(ProgressObserver observer) {
        observers.add(observer);
    }

    @Override
    public void run() {
        try {
            // An interrupt during the wait cancels every queued request, and no observer is told.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Logger.i("Update is cancelled");
            return;
        }
        UpdateRequest request;
        // The interrupt flag is checked only between requests, so a request already running goes
        // on to its end.
        while (!isInterrupted() && (request = requests.poll()) != null) {
            notifyObservers(STATE_START, null, 0, 0);
            try {
                Updater updater = new Updater(app, createStore(), request.getUpdateDir(), new InnerProgressListener() {
                    @Override
                    public void onProgress(int state, String title, int total, int progress) {
                        notifyObservers(state, title, total, progress);
                    }
                });
                UpdateSize size = updater.getUpdateSize(request.getFilter());
                // null means Updater found no file to load; observers get state 4 and the next
                // request is taken.
                if (size == null) {
                    notifyObservers(STATE_NOTHING, null, 0, 0);
                    continue;
                }
                Logger.i("Update: " + size.getCount() + " files, " + size.getTotalSize() + " bytes");
                updater.process(size.getFiles());
                // Runs after all files are in, so archives just loaded are unpacked before the
                // maintenance rules are applied.
                Decompressor.process(request.getUpdateDir());
                if (request.getRulesFile() != null) {
                    Maintenance.serve(app.getFilesDir(), request.getUpdateDir(), request.getRulesFile());
                }
                notifyObservers(STATE_DONE, null, size.getCount(), size.getCount());
            } catch (UpdateException | ChangeStoreException | CreateStoreException | ConnectorException | IOException e) {
                Logger.e("Update error", e);
                notifyObservers(STATE_ERROR, e.getMessage(), 0, 0);
            }
        }
    }

    private UpdateStore createStore() throws ConnectorException, CreateStoreException {
        Response<UpdSystemParams> res = connector.getUpdateUrl();
        // A missing reply, a result other than OK, or no data each abort the request with
        // CreateStoreException.
        if (res == null || res.getResult() != Response.OK || res.getData() == null) {
            throw new CreateStoreException("Update store is not given, result " + (res != null ? res.getResult() : null));
        }
        UpdSystemParams usp = res.getData();
        Logger.i("Update store: " + usp);
        return new UpdateStore(usp.getUrl(), usp.getLogin(), usp.getPassword());
    }

    private void notifyObservers(int state, String title, int total, int progress) {
        for (ProgressObserver observer : observers) {
            observer.onProgress(state, title, total, progress);
        }
    }
}
