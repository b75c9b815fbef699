/*
 * Detects when a polled state changes. isChange returns true on the first call and whenever the
 * value differs from the last one. In on-change mode (interval of 0 or less) it logs each change.
 * With a positive interval in minutes, it logs nothing on a change but re-logs an unchanged state
 * as "current" once that many minutes have passed.
 */
package ru.torteza.hdw;

import org.apache.log4j.Logger;

public class StateMatcher<T> {
    public static final int INTERVAL_ON_CHANGE = -1;
    public static final int INTERVAL_1H = 60;
    public static final int INTERVAL_3H = 180;
    public static final int INTERVAL_6H = 360;
    public static final int INTERVAL_12H = 720;

    private final int interval;
    private final Logger log;

    private T last;
    private long lastChange;


    public StateMatcher(Logger log) {
        this(log, INTERVAL_ON_CHANGE);
    }

    public StateMatcher(Logger log, int interval) {
        this.log = log;
        this.interval = interval;
    }

    /**
     * A null value never matches, so passing null twice returns true both times. With interval 60,
     * the same state seen 61 minutes after the last log is logged, the timer is reset, and the
     * method still returns false.
     */
    public boolean isChange(T t) {
        long now = System.currentTimeMillis();

        if (last != null && last.equals(t)) {
            if (interval > 0) {
                // interval is given in minutes
                if (now - lastChange > 60000L * interval) {
                    log.info("State current: " + t);
                    lastChange = now;
                }
            }
            return false;
        }

        if (interval <= 0) {
            log.info("State change: " + t);
        }
        last = t;
        lastChange = now;
        return true;
    }
}
