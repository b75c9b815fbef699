/*
 * Loads the application references in the background for a RootMenuFragment. Progress is shown
 * before, loadReferences runs on a worker thread, then progress is hidden and onLoadReferences is
 * called on the UI thread. Each step runs only while the fragment is added and has an application,
 * so a removed fragment skips it.
 */
package ru.torteza.pay.gui.menu;

import android.os.AsyncTask;

public final class LoadMenuTask extends AsyncTask<Void, Void, Void> {
    private RootMenuFragment parent;

    public LoadMenuTask(RootMenuFragment parent) {
        this.parent = parent;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (parent.getApplication() != null && parent.isAdded()) {
            parent.getApplication().loadReferences();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        if (parent.getApplication() != null && parent.isAdded()) {
            parent.showProgress(true);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (parent.getApplication() != null && parent.isAdded()) {
            parent.showProgress(false);
            parent.onLoadReferences();
        }

    }
}
