/*
 * Reports a device's state code and bit flags together with its device class. State 0 means OK and
 * the negative constants are error states; HdwMsg looks up zero or negative codes under shared
 * keys and positive ones per class. Only the constructors set the fields, with flags defaulting to
 * 0, so an instance does not change once built.
 */
package ru.torteza.hdw.handling;

public class DeviceState {
  public static final int STATE_OK = 0;
  public static final int STATE_CREATING_ERROR = -1;
  public static final int STATE_IO_ERROR = -2;
  public static final int STATE_EMPTY = -3;
  public static final int STATE_BUSY = -4;
  public static final int STATE_JAM = -5;
  public static final int STATE_UNKNOWN = -6;
  public static final int STATE_COMMON_ERROR = -7;
  public static final int STATE_SERVICING = -8;
  public static final int FLAG_OK = 0;
  private final short deviceClass;
  private final int state;
  private int flags;

  public DeviceState(short deviceClass, int state) {
    this.deviceClass = deviceClass;
    this.state = state;
  }

  public DeviceState(short deviceClass, int state, int flags) {
    this.deviceClass = deviceClass;
    this.state = state;
    this.flags = flags;
  }

  public int getState() {
    return state;
  }

  public int getFlags() {
    return flags;
  }

  public short getDeviceClass() {
    return deviceClass;
  }

  /**
   * Checks the state only, so set flags do not affect the result.
   */
  public boolean isOk() {
    return state == STATE_OK;
  }

  @Override
  public String toString() {
    return "DeviceState{"
        + "deviceClass=" + deviceClass
        + ", state=" + state
        + ", flags=" + flags
        + '}';
  }

  @Override
  public int hashCode() {
    int hash = 7;
    // With class 5, state 0 and flags 0: 29*7+5 = 208, then 6032, then 174928.
    hash = 29 * hash + deviceClass;
    hash = 29 * hash + state;
    hash = 29 * hash + flags;
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    // instanceof lets subclass instances compare equal.
    if (!(obj instanceof DeviceState)) {
      return false;
    }
    final DeviceState other = (DeviceState) obj;
    if (this.deviceClass != other.deviceClass) {
      return false;
    }
    if (this.state != other.state) {
      return false;
    }
    if (this.flags != other.flags) {
      return false;
    }
    return true;
  }
}
