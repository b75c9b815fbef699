/*
 * Callback interface receiving DeviceState updates from a device.
 */
package ru.torteza.hdw.handling;

public interface DeviceStateListener {
  void onState(DeviceState state);
}
