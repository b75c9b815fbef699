/*
 * Reacts to update progress by clearing the application's scenario store when the state is 3, and
 * by passing the title to the injected QueueProblem as an error when the state is 2. The
 * application is held through a SoftReference, so once it has been collected both actions are
 * skipped; every call is logged first.
 */
package ru.torteza.pay.update;

import java.lang.ref.SoftReference;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.app.queue.QueueProblem;
import ru.torteza.pay.update.updater.ProgressObserver;

public final class ClearAfterUpdateListener implements ProgressObserver {

    private SoftReference<BaseApplication> softApplication;

    @Inject
    QueueProblem queueProblem;

    public ClearAfterUpdateListener(BaseApplication softApplication) {
        this.softApplication = new SoftReference<>(softApplication);
        // выполняем inject
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    public void onProgress(int state, String title, int total, int progress) {
        Logger.w("State: " + state + " ,title: " + title);
        BaseApplication baseApplication = softApplication.get();

        if (baseApplication != null
                && state == 3) {
            baseApplication.getScenarioStore().clear();
        }
        if (baseApplication != null && state == 2) {
            Logger.i("Send error update: " + title);

            // A null queueProblem is only logged, so this listener does not throw while reporting
            // an update error.
            if (queueProblem != null) {
                queueProblem.addError(title);
            } else {
                Logger.e("QueueProblem is null, cant send error");
            }
        }
    }

}
