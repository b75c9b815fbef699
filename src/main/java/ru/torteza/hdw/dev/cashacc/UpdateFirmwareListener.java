/*
 * Callback pair reporting success or failure of a firmware update, each keyed by a token.
 */
package ru.torteza.hdw.dev.cashacc;

public interface UpdateFirmwareListener {

    public void onResut(String token);
    public void onError(String token);
}
