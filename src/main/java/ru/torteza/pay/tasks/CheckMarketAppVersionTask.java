/*
 * Fetches the store page for a package through the connector and cuts the version string out of
 * its HTML, then reports it to a CheckVersionListener on the main thread. Every failure becomes an
 * exception object returned from doInBackground and delivered through onError. That includes a
 * null page, a missing marker and a network error.
 */
package ru.torteza.pay.tasks;

import android.os.AsyncTask;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

/**
 * Проверка версии приложения из Маркета
 */

public class CheckMarketAppVersionTask extends AsyncTask {

    @Inject
    Connector connector;
    private final CheckVersionListener listener;
    private String packageName;

    public CheckMarketAppVersionTask(String packageName, CheckVersionListener listener) {

        // The listener is required, which lets the callbacks below skip null checks.
        if (listener == null) {
            throw new IllegalArgumentException("Listener is null");
        }
        this.listener = listener;
        this.packageName = packageName;
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStart();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        Object result;
        try {
            String appInfo = connector.getAppInfoFromMarket(packageName);
            if (appInfo != null) {
                // Example: for a page containing the marker followed by " 2.1.0 </div>", the index
                // moves past the marker. The text up to the next </div> is " 2.1.0 ", and trimming
                // gives "2.1.0".
                String tag = "<div class=\"content\" itemprop=\"softwareVersion\">";
                int i = appInfo.indexOf(tag);
                if (i < 0) {
                    throw new IllegalArgumentException("");
                }
                i += tag.length();
                // If no </div> follows, indexOf returns -1 and subSequence throws
                // IndexOutOfBoundsException, which the catch below turns into the result.
                CharSequence sub = appInfo.subSequence(i, appInfo.indexOf("</div>", i));
                result = sub.toString().trim();
            } else {
                result = new IllegalArgumentException("");
            }
        } catch (Exception e) {
            result = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // doInBackground only ever returns a String or an Exception, so one of these two branches
        // always runs.
        if (result instanceof Exception) {
            listener.onError((Exception) result);
        } else if (result instanceof String) {
            listener.onResult(result.toString());
        }
    }

    public interface CheckVersionListener {

        void onStart();

        void onResult(String version);

        void onError(Exception ex);
    }
}
