/*
 * Contract for components that can switch a progress indicator on or off.
 */
package ru.torteza.pay.gui.mon;

public interface ShowingProgress {
    void showProgress(boolean progress);
}
