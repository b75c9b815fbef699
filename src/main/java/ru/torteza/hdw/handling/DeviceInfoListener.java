/*
 * Callback interface receiving a device's DeviceInfo when it is reported.
 */
package ru.torteza.hdw.handling;

public interface DeviceInfoListener {
  void onDeviceInfo(DeviceInfo info);
}
