/*
 * Callbacks for a task's start, typed result, exception or integer error state.
 */
package ru.torteza.pay.tasks;

public interface UniversalTaskListener<T> {

    public void onStart();

    public void onResult(T result);

    public void onError(Exception ex);

    public void onError(int state);

}
