/*
 * Callback that receives one text message per notify call.
 */
package ru.torteza.hdw;

public interface Notifier {
    void notify(String message);
}
