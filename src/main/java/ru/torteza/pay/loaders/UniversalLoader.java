/*
 * AsyncTaskLoader that runs one server request chosen by its loader id, delegating to
 * LoaderUtils.sendRequest with the stored Bundle and an injected Connector. The result, or any
 * exception raised, is delivered as a plain Object to the loader callbacks.
 */
package ru.torteza.pay.loaders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.srv.Connector;

public class UniversalLoader extends AsyncTaskLoader<Object> {
    
    @Inject
    Connector connector;
    private Bundle args;
    private int loderId;
    /**
     * Makes only the first onStartLoading call forceLoad; later starts do not trigger a new
     * request on their own.
     */
    private boolean firstTry = true;
    
    public UniversalLoader(Bundle args, Context context, int loderId) {
        super(context);
        this.args = args;
        this.loderId = loderId;
        BaseApplication.getComponentManager().inject(this);
    }
    
    @Override
    public void forceLoad() {
        super.forceLoad();
        Logger.i("> Force load");
    }
    
    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        Logger.i("> Start loading");
        if (firstTry) {
            forceLoad();
            firstTry = false;
        }
    }
    
    @Override
    public Object loadInBackground() {
        Logger.i("> Load in background: " + args);
        
        Object result;
        if (connector != null) {
            try {
                result = LoaderUtils.sendRequest(args, connector, loderId);
            } catch (Exception ex) {
                Logger.e("> Loader connect exception", ex);
                // The exception becomes the returned result instead of being thrown, so
                // UniversalLoaderCallback can report it.
                result = ex;
            }
        } else {
            Logger.e("> Connector is null, cant load");
            // A connector that was never injected is reported the same way, as a
            // NullPointerException value.
            result = new NullPointerException("Connector is null, cant load");
        }
        return result;
    }
}
