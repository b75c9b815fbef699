/*
 * Single-method callback, taking no arguments, that is invoked for a back press.
 */
package ru.torteza.pay.gui.listeners;

public interface BackPressedListener {
    void onBackPressed();
}
