package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for AppMetrica's YandexMetrica (com.yandex.android:mobmetricalib), an analytics
 * service that reports to its maker's servers; the real library also refuses the placeholder API
 * keys the app is built with. Nothing is reported here.
 */
public final class YandexMetrica {

    private YandexMetrica() {
    }

    public static void activate(Context context, String apiKey) {
        // no analytics service to register with
    }

    public static void enableActivityAutoTracking(Application application) {
        // no activity tracking
    }

    public static void setReportCrashesEnabled(boolean enabled) {
        // no crash reports
    }

    public static void setReportNativeCrashesEnabled(boolean enabled) {
        // no native crash reports
    }
}
