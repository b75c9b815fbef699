package ru.torteza.hdw.base;

import java.util.List;

import ru.torteza.hdw.dev.sensors.Sensor;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.hdw.handling.DeviceInfoListener;
import ru.torteza.hdw.handling.DeviceProblemListener;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.hdw.handling.DeviceStateListener;

/**
 * What every device tells its users: its state, its info and its problems.
 */
public interface Device {

    DeviceState getLastState();

    void addStateListener(DeviceStateListener listener);

    void removeStateListener(DeviceStateListener listener);

    DeviceInfo getLastInfo();

    void addDeviceInfoListener(DeviceInfoListener listener);

    void removeDeviceInfoListener(DeviceInfoListener listener);

    void addDeviceProblemListener(DeviceProblemListener listener);

    void removeDeviceProblemListener(DeviceProblemListener listener);

    /**
     * True while the last state is OK.
     */
    boolean isOperable();

    UpdateApi getUpdateApi();

    List<Sensor> getSensors();
}
