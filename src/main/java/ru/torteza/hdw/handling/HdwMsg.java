/*
 * Turns device codes into display text from the messages bundle of this package, loaded once when
 * the class initializes. Every lookup goes through get, which falls back to the key itself
 * whenever the lookup throws, so a missing text shows as its key instead of failing.
 */
package ru.torteza.hdw.handling;

import java.util.ResourceBundle;

public class HdwMsg {

  private static final ResourceBundle bundle
      = ResourceBundle.getBundle(HdwMsg.class.getPackage().getName() + ".messages");

  public static String get(String key) {
    try {
      key = bundle.getString(key);
    } catch (Exception e) {
    }
    return key;
  }

  /**
   * Null gives null; otherwise the state text is followed by the flag texts in brackets, such as
   * "...[OK]" when no flag is set.
   */
  public static String getState(DeviceState state) {
    String s;
    if (state == null)
      s = null;
    else {
      String stateString = getState(state.getDeviceClass(), state.getState());
      String flags = getFlags(state.getDeviceClass(), state.getFlags());
      s = stateString + "[" + flags + "]";
    }
    return s;
  }

  /**
   * Codes of zero or below share one key across classes, so state -2 reads "state.-2"; positive
   * codes are per class, so class 5 state 3 reads "state.5.3".
   */
  public static String getState(int deviceClass, int state) {
    return get("state." + (state <= 0 ? "" : deviceClass + ".") + state);
  }

  public static String getStateTitle(int deviceClass, int state) {
    return get("state.title." + (state <= 0 ? "" : deviceClass + ".") + state);
  }

  public static String getFraudMarker(int markerId) {
    return get("fraud." + markerId);
  }

  public static String getBvrEvent(int eventId) {
    return get("bvr.event." + eventId);
  }

  public static String getFlags(int deviceClass, int flags) {
    String s;
    if (flags == 0)
      s = "OK";
    else {
      StringBuilder res = new StringBuilder();
      // Checks only bits 0 to 15; flags 0x0005 yields the texts for 0x0001 and 0x0004 joined by ",
      // ", and higher bits are ignored.
      for (int i = 0; i < 16; i++) {
        int flag = 1 << i;
        if ((flags & flag) > 0) {
          if (res.length() > 0)
            res.append(", ");
          res.append(getFlag(deviceClass, flag));
        }
      }
      s = res.toString();
    }
    return s;
  }

  public static String getFlag(int deviceClass, int flag) {
    // Four lowercase hex digits: flag 8 gives "0x0008", bit 10 gives "0x0400".
    String key = "flag." + deviceClass + "." + String.format("0x%04x", flag);
    return get(key);
  }

  public static String getFlagsTitle(int deviceClass, int flags) {
    String s;
    if (flags == 0)
      s = "OK";
    else {
      StringBuilder res = new StringBuilder();
      for (int i = 0; i < 16; i++) {
        int flag = 1 << i;
        if ((flags & flag) > 0) {
          if (res.length() > 0)
            res.append(", ");
          res.append(getFlagTitle(deviceClass, flag));
        }
      }
      s = res.toString();
    }
    return s;
  }

  public static String getFlagTitle(int deviceClass, int flag) {
    String key = "flag.title." + deviceClass + "." + String.format("0x%04x", flag);
    return get(key);
  }

  public static String getSensor(int sensorType) {
    return get("sensor." + sensorType);
  }

  public static String getSensorEvent(int sensorType, int eventId) {
    return get("sensor.event." + sensorType + "." + eventId);
  }
}
