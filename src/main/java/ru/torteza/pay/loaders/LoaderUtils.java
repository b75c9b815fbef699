package ru.torteza.pay.loaders;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.srv.ConnectorException;

public class LoaderUtils {
    
    private LoaderUtils() {
        throw new IllegalAccessError("Utility class");
    }
    
    /**
     *  Restart loader if it run, init if not run
     * @param <T> type of loader data
     * @param activity activity to get loader manager
     * @param callbacks callback for loader request
     * @param loderId id of loader
     */
    public static <T> void startLoader(FragmentActivity activity,
                                       LoaderManager.LoaderCallbacks<T> callbacks,
                                       Bundle args,
                                       int loderId) {
        if (activity != null) {
            Loader loader = activity.getSupportLoaderManager().getLoader(loderId);
            if (loader == null || loader.isReset()) {
                activity.getSupportLoaderManager().initLoader(loderId, args, callbacks);
            } else {
                activity.getSupportLoaderManager().restartLoader(loderId, args, callbacks);
            }
        }
    }
    
    /**
     * Stop and delete loader from loader manager
     * @param manager loader manager for get loader
     * @param loderId id of loader for delete
     */
    public static void killLoader(LoaderManager manager, int loderId) {
        Logger.i("X-> Destroy loader id = " + loderId);
        manager.destroyLoader(loderId);
    }
    
    /**
     * Stop and delete loader
     * @param activity activity for get loader manager
     * @param loderId id of loader
     */
    public static void killLoader(BaseFragmentActivity activity, int loderId) {
        killLoader(activity.getSupportLoaderManager(), loderId);
    }
    
    /**
     * Check is loader running
     * @param activity activity for get loader manager
     * @param loderId id of loader
     * @return true - is running, false - not running
     */
    public static boolean isLoaderRun(BaseFragmentActivity activity, int loderId) {
        return activity.getSupportLoaderManager().getLoader(loderId) != null;
    }
    
    /**
     * Async start to server with loader (universal loader)
     * @param args arguments for request to server
     * @param connector connector to server
     * @param loaderId id of request
     * @return Object (result with data or exception)
     * @throws ConnectorException
     */
    public static Object sendRequest(Bundle args, Connector connector, int loaderId) throws ConnectorException {
        Object result;
        switch (loaderId) {
            case LoaderId.LOADER_ID_TERMINAL_SUBAGENT:
                result = connector.getSubagents();
                break;
            case LoaderId.LOADER_ID_TERMINAL_TRANSFERS:
                result = args == null ?
                         getLoaderError(loaderId) :
                         connector.getTransfers(args.getInt("transfer_loader"));
                break;
            case LoaderId.LOADER_ID_MON_COLLECTION:
                result = connector.getMoneyCollections("2days");
                break;
            case LoaderId.LOADER_ID_MON_TERMINALS:
                result = args == null ?
                         getLoaderError(loaderId) :
                         connector.getAllProblemPoints(Boolean.valueOf(args.getString("monitoring_loader")));
                break;
            case LoaderId.LOADER_ID_BALANCE:
                result = connector.getBalance();
                break;
            default:
                result = getLoaderError(loaderId);
        }
        return result;
    }
    
    private static IllegalStateException getLoaderError(int loaderId) {
        Logger.e("> Cant run loader with id = " + loaderId);
        return new IllegalStateException("Cant run loader with id = " + loaderId);
    }
}
