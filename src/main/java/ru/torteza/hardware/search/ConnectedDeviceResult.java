/*
 * One port's search outcome, which adds itself into a shared SearchResult.
 */
package ru.torteza.hardware.search;

public interface ConnectedDeviceResult {
    void addResult(SearchResult result);
}
