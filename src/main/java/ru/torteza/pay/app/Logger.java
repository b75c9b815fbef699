/*
 * Thin wrapper over android.util.Log that writes every level under one fixed tag. It silently
 * drops calls whose message, or in the two-argument forms whose Throwable, is null.
 */
package ru.torteza.pay.app;

import android.util.Log;

/**
 * Обычный логгер
 */

public class Logger {

    /**
     * All output shares this tag, so filtering logcat by it shows everything logged through this
     * class.
     */
    private static final String LOGGER_ID = "slat";

    private Logger() {

    }

    public static void i(String message) {
        if (message != null) {
            Log.i(LOGGER_ID, message);
        }
    }

    /**
     * Both arguments must be non-null. For example, i("sent", null) logs nothing, not even the
     * message, so use the one-argument form when there is no Throwable.
     */
    public static void i(String message, Throwable tr) {
        if (message != null && tr != null) {
            Log.i(LOGGER_ID, message, tr);
        }
    }

    public static void e(String message) {
        if (message != null) {
            Log.e(LOGGER_ID, message);
        }
    }

    public static void e(String message, Throwable tr) {
        if (message != null && tr != null) {
            Log.e(LOGGER_ID, message, tr);
        }
    }

    public static void w(String message) {
        if (message != null) {
            Log.w(LOGGER_ID, message);
        }
    }

    public static void w(String message, Throwable tr) {
        if (message != null && tr != null) {
            Log.w(LOGGER_ID, message, tr);
        }
    }

    public static void d(String message) {
        if (message != null) {
            Log.d(LOGGER_ID, message);
        }
    }

    public static void d(String message, Throwable tr) {
        if (message != null && tr != null) {
            Log.d(LOGGER_ID, message, tr);
        }
    }
}
