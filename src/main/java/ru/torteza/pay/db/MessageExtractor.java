/*
 * Turns numeric payment states, errors, point OS codes and device statuses into display text from
 * one properties bundle loaded at class initialization. Each method builds a key such as state.3
 * from its arguments. If that lookup throws, it falls back to an unknown entry, usually with the
 * raw number appended. The fallback lookups are not guarded, so a bundle lacking those entries
 * makes the method throw MissingResourceException.
 */
package ru.torteza.pay.db;

import java.util.ResourceBundle;

import slat.model.DeviceState;

/**
 * Класс для извлечения стандартных
 * сообщений с расшифровками и текстами
 * ошибок.
 */
public class MessageExtractor {

    private static final ResourceBundle bundle;

    static {
        // Loaded once per class load; if the bundle is not found, class initialization fails and
        // every later use of the class errors.
        bundle = ResourceBundle.getBundle("res.raw.messages");
    }

    public static String getLocalState(int state) {
        String result;
        try {
            //подставим в выражение номер статуса получим 2, например, localstate.2
            result = bundle.getString(String.format("localstate.%d", state));
        } catch (Exception e) {
            result = bundle.getString("localstate.unknown");
        }
        return result;
    }

    public static String getLocalStateError(short error) {
        String result;
        try {
            result = bundle.getString("localstate.error." + error);
        } catch (Exception e) {
            // Unlike the other getters, this fallback is the key itself, for example
            // localstate.error.7, with no second lookup, so a missing entry never makes this
            // method throw.
            result = "localstate.error." + error;
        }
        return result;
    }

    public static String getSrvState(int state) {
        String result;
        try {
            result = bundle.getString(String.format("state.%d", state));
        } catch (Exception e) {
            result = bundle.getString("state.unknown");
        }
        return result;
    }

    public static String getSrvSubState(int state, int substate) {
        String result;
        try {
            // The key is built from the sum of both arguments: state 2 with substate 3 reads
            // substate.5, and so does state 1 with substate 4.
            result = bundle.getString(String.format("substate.%d", state + substate));
        } catch (Exception e) {
            result = bundle.getString("substate.unknown");
        }
        return result;
    }

    public static String getError(int error) {
        String result;
        try {
            result = bundle.getString(String.format("error.%d", error));
        } catch (Exception e) {
            result = bundle.getString("error.unknown") + ": " + error;
        }
        return result;
    }

    public static String getPointOs(int osCode) {
        String result;
        try {
            result = bundle.getString(String.format("point.os.%d", osCode));
        } catch (Exception e) {
            result = bundle.getString("point.os.0") + ": " + osCode;
        }
        return result;
    }

    public static String getDeviceName(int deviceId) {
        String result;
        try {
            result = bundle.getString(String.format("device.name.%d", deviceId));
        } catch (Exception e) {
            // An unknown device id yields the point.os.0 text followed by ": " and the id.
            result = bundle.getString("point.os.0") + ": " + deviceId;
        }
        return result;
    }

    public static String getDeviceState(int deviceClass, int errorCode, int warning) {
        String msg;
        // Zero and negative codes use a key without the device class, for example device.error.-2.
        // Positive codes use device.error.<class>.<code>.
        if (errorCode <= 0) {
            try {
                msg = bundle.getString(String.format("device.error.%d", errorCode));
            } catch (Exception e) {
                msg = bundle.getString("device.error.unknown") + ": " + errorCode;
            }
        } else {
            try {
                msg = bundle.getString(String.format("device.error.%d.%d", deviceClass, errorCode));
                // The warning is appended only for positive codes, with no space before the
                // bracket. For class 3, code 5 and warning 2, the result is the device.error.3.5
                // text followed by the flag.3.2 text in brackets. If flag.3.2 is missing, the
                // whole result becomes the unknown text with the code.
                if (warning != 0) {
                    msg += "[" + bundle.getString(String.format("flag.%d.%d", deviceClass, warning)) + "]";
                }
            } catch (Exception e) {
                msg = bundle.getString("device.error.unknown") + ": " + errorCode;
            }
        }
        return msg;
    }

    /**
     * Unlike getDeviceState, the warning is added for every error code, including zero and
     * negatives. A missing flag entry keeps the error text and appends the fallback instead of
     * replacing it.
     */
    public static String getFullDeviceState(int deviceClass, int errorCode, int warning) {
        String msg = "";
        // Positive error codes use the class-specific key, as in getDeviceState.
        if (errorCode <= 0) {
            try {
                msg += bundle.getString(String.format("device.error.%d", errorCode));
            } catch (Exception e) {
                msg += bundle.getString("device.error.unknown") + ": " + errorCode;
            }
        } else {
            try {
                msg += bundle.getString(String.format("device.error.%d.%d", deviceClass, errorCode));
            } catch (Exception e) {
                msg += bundle.getString("device.error.unknown") + ": " + errorCode;
            }
        }
        if (warning != 0) {
            try {
                msg += " [" + bundle.getString(String.format("flag.%d.%d", deviceClass, warning)) + "]";
            } catch (Exception e) {
                // This fallback carries the error code rather than the warning value, with no
                // bracket or leading space.
                msg += bundle.getString("device.error.unknown") + ": " + errorCode;
            }
        }

        return msg;
    }

    /**
     * The state must be non-null, since its class, error and warning are read directly and passed
     * on unchanged.
     */
    public static String getDeviceState(DeviceState state) {
        return getDeviceState(state.getDeviceClass(), state.getError(), state.getWarning());
    }

    public static String getFullDeviceState(DeviceState state) {
        return getFullDeviceState(state.getDeviceClass(), state.getError(), state.getWarning());
    }
}
