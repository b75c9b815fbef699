/*
 * Runs the model's AsyncTask on an Android background thread and reports the outcome on the main
 * thread. Any exception from execute is returned as the result. onPostExecute then routes a null
 * result to onNullResult, an Exception to onError, and anything else to onResult and then to the
 * task's own onResult. The listener may be null.
 */
package ru.torteza.pay.gui.pay.adv;

import android.os.AsyncTask;

import ru.torteza.pay.app.Logger;

public class TaskAdapter extends AsyncTask<Void, Void, Object> {

    private ru.torteza.input.model.advanced.AsyncTask asyncTask;
    private TaskAdapterListener listener;

    public TaskAdapter(TaskAdapterListener listener, ru.torteza.input.model.advanced.AsyncTask asyncTask) {
        this.listener = listener;
        this.asyncTask = asyncTask;
    }

    public interface TaskAdapterListener {
        void onStart();

        void onError(Exception ex);

        void onNullResult();

        void onResult(Object res);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object out;
        try {
            out = asyncTask.execute();
        } catch (Exception ex) {
            // Returning the exception hands it to the main thread, where onPostExecute tells it
            // apart with instanceof. A task that returns an Exception object normally is therefore
            // routed to onError as well.
            out = ex;
        }
        return out;
    }

    @Override
    protected void onPostExecute(Object out) {
        if (out == null) {
            Logger.e("Карта не опознана");
            if (listener != null) {
                listener.onNullResult();
            }
        } else if (out instanceof Exception) {
            if (listener != null) {
                listener.onError((Exception) out);
            }
        } else {
            if (listener != null) {
                // The listener hears about the result before the task's own onResult runs.
                listener.onResult(out);
            }
            asyncTask.onResult(out);
        }
    }
}
