/*
 * Drives a UniversalLoader on behalf of a BaseLoaderListener. The constructor starts or restarts
 * the loader at once, and forceLoad and updateLoaderParams run it again with the current or new
 * Bundle. onCreateLoader builds the loader from the id and args the loader manager passes in.
 * onLoadFinished turns the returned object into a UI outcome: an Exception shows a network error
 * dialog, a Response with a nonzero result shows that code, and a successful Response hands its
 * data to updateData. Results are dropped once the fragment is no longer added.
 */
package ru.torteza.pay.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;

import slat.model.Response;

public class UniversalLoaderCallback implements LoaderManager.LoaderCallbacks<Object> {
    
    private BaseLoaderListener listener;
    private Bundle args;
    private int loaderId;
    
    /**
     *
     * @param args would pass to server connector
     * @param listener receives the loader results
     * @param loaderId  must be unical value for each loader
     */
    public UniversalLoaderCallback(Bundle args, BaseLoaderListener listener, int loaderId) {
        this.listener = listener;
        this.loaderId = loaderId;
        this.args = args;
        // Loading begins in the constructor; if the listener or its activity is null at this
        // point, nothing starts.
        startLoader();
    }
    
    public void forceLoad() {
        Logger.i("-> Force load");
        listener.showProgress(true);
        startLoader();
    }
    
    /**
     * Start loader if end only when was stopped
     * Restart with current params if was running
     */
    private void startLoader() {
        if (listener != null && listener.getBaseFragmentActivity() != null) {
            // LoaderUtils calls initLoader for a missing or reset loader and restartLoader
            // otherwise, so a repeat call reruns the request with these args.
            LoaderUtils.startLoader(listener.getBaseFragmentActivity(), UniversalLoaderCallback.this, args, loaderId);
        }
    }
    
    /**
     *
     * @param args - new params that would pass to connector
     */
    public void updateLoaderParams(Bundle args) {
        this.args = args;
        startLoader();
    }
    
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        Logger.i("-> Crate new loader (id = " + id + "): " + args);
        listener.showProgress(true);
        Context context = listener.getBaseFragmentActivity();
        return new UniversalLoader(args, context, id);
    }
    
    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        Logger.i("<- Load finish, data = " + data);
        
        if (listener != null && listener.isAdded()) {
            listener.showProgress(false);
            // Null data, and data that is neither an Exception nor a Response, triggers no
            // listener callback, although progress has already been hidden.
            if (data != null) {
                if (data instanceof Exception) {
                    DialogHelper.show(listener.getBaseFragmentActivity(), R.string.task_network_error, (Exception) data);
                    listener.onError();
                } else if (data instanceof Response) {
                    if (((Response) data).getResult() != 0) {
                        DialogHelper.show(listener.getBaseFragmentActivity(), ((Response) data).getResult());
                        listener.onError();
                    } else {
                        // The listener receives the Response payload, not the Response itself.
                        listener.updateData(((Response)data).getData());
                    }
                }
            }
        }
    }
    
    @Override
    public void onLoaderReset(Loader<Object> loader) {
        // The listener is not told about the reset; it is only logged.
        Logger.i("-> Load reset; loader = " + loader);
    }
}
