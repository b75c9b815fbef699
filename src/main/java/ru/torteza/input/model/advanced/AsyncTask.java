package ru.torteza.input.model.advanced;

import java.io.Serializable;

/**
 * Work a step hands to Environment.execute: execute() runs in the background and returns its
 * result (failures are returned as an Exception), then onResult(result) runs on the UI thread and
 * continues the script.
 */
public interface AsyncTask extends Serializable {

    Object execute();

    void onResult(Object result);
}
