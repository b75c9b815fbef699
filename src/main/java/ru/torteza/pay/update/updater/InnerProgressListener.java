package ru.torteza.pay.update.updater;

/**
 * Told by the Updater of each file it loads, in the states of ProgressObserver.
 */
public interface InnerProgressListener {
    void onProgress(int state, String title, int total, int progress);
}
