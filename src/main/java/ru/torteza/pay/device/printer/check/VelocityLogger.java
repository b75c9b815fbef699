/*
 * Sends Velocity engine log messages to Android's Log under the tag "Velocity". Levels 1, 2 and 3
 * go to info, warning and error, and any other level goes to debug. In the debug case of the
 * three-argument log, the throwable is not passed on.
 */
package ru.torteza.pay.device.printer.check;

import android.util.Log;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogChute;

public class VelocityLogger implements LogChute {

    private static final String tag = "Velocity";

    public VelocityLogger() {
    }

    /**
     * Does nothing, because the logger keeps no state from the runtime.
     */
    public void init(RuntimeServices rs) throws Exception {
    }

    @Override
    public boolean isLevelEnabled(int level) {
        // Treats every level above 0 as enabled, so levels 0 and below are reported as off.
        return level > 0;
    }

    public void log(int level, String message) {
        switch (level) {
            case 1:
                Log.i(tag, message);
                break;
            case 2:
                Log.w(tag, message);
                break;
            case 3:
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);

        }
    }

    public void log(int level, String message, Throwable throwable) {
        switch (level) {
            case 1:
                Log.i(tag, message, throwable);
                break;
            case 2:
                Log.w(tag, message, throwable);
                break;
            case 3:
                Log.e(tag, message, throwable);
                break;
            default:
                Log.d(tag, message);

        }
    }
}
