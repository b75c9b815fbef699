/*
 * Callback interface receiving a device id and problem message text.
 */
package ru.torteza.hdw.handling;

import ru.torteza.hdw.DeviceId;

public interface DeviceProblemListener {
  void onProblem(DeviceId deviceId, String message);
}
