package ru.torteza.pay.update.updater;

/**
 * Told how an update goes. States: 5 started, 1 a file is loading (title is the share done, e.g.
 * "0.38"), 4 nothing to update, 3 done, 2 failed (title is the error).
 */
public interface ProgressObserver {
    void onProgress(int state, String title, int total, int progress);
}
