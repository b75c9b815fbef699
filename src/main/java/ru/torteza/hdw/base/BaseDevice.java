package ru.torteza.hdw.base;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.sensors.Sensor;
import ru.torteza.hdw.handling.DeviceInfo;
import ru.torteza.hdw.handling.DeviceInfoListener;
import ru.torteza.hdw.handling.DeviceProblemListener;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.hdw.handling.DeviceStateListener;

/**
 * Base of the drivers: keeps the last state and info, tells the listeners of changes and problems,
 * and gives the driver thread a sleep that notifySleep cuts short.
 */
public abstract class BaseDevice implements Device {

    protected final String baseDrvVersion;

    private final DeviceId deviceId;
    private final Logger log;
    private final Set<DeviceStateListener> stateListeners = new CopyOnWriteArraySet<>();
    private final Set<DeviceInfoListener> infoListeners = new CopyOnWriteArraySet<>();
    private final Set<DeviceProblemListener> problemListeners = new CopyOnWriteArraySet<>();
    private final Set<String> problems = Collections.synchronizedSet(new HashSet<String>());
    private final Object sleepSync = new Object();
    private final Random random = new Random();

    private volatile DeviceState lastState;
    private volatile DeviceInfo lastInfo;
    private DeviceState stateBeforeError;
    private boolean connError;

    protected BaseDevice(DeviceId deviceId, String baseDrvVersion, Logger log) {
        this.deviceId = deviceId;
        this.baseDrvVersion = baseDrvVersion;
        this.log = log;
    }

    public DeviceId getDeviceId() {
        return deviceId;
    }

    @Override
    public DeviceState getLastState() {
        return lastState;
    }

    @Override
    public void addStateListener(DeviceStateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeStateListener(DeviceStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public DeviceInfo getLastInfo() {
        return lastInfo;
    }

    @Override
    public void addDeviceInfoListener(DeviceInfoListener listener) {
        infoListeners.add(listener);
    }

    @Override
    public void removeDeviceInfoListener(DeviceInfoListener listener) {
        infoListeners.remove(listener);
    }

    @Override
    public void addDeviceProblemListener(DeviceProblemListener listener) {
        problemListeners.add(listener);
    }

    @Override
    public void removeDeviceProblemListener(DeviceProblemListener listener) {
        problemListeners.remove(listener);
    }

    @Override
    public boolean isOperable() {
        DeviceState state = lastState;
        return state != null && state.isOk();
    }

    /**
     * No firmware update unless a driver offers one.
     */
    @Override
    public UpdateApi getUpdateApi() {
        return null;
    }

    @Override
    public List<Sensor> getSensors() {
        return Collections.emptyList();
    }

    protected void updateState(int state) {
        updateState(new DeviceState(deviceId.getDeviceClass(), state));
    }

    /**
     * The listeners hear of a state only when it differs from the last one.
     */
    protected synchronized void updateState(DeviceState state) {
        if (!state.equals(lastState)) {
            log.info("State: " + lastState + " -> " + state);
            lastState = state;
            for (DeviceStateListener listener : stateListeners) {
                listener.onState(state);
            }
        }
    }

    protected void updateDeviceInfo(DeviceInfo info) {
        lastInfo = info;
        for (DeviceInfoListener listener : infoListeners) {
            listener.onDeviceInfo(info);
        }
    }

    /**
     * The info the device reports when it first answers, unless the driver reported its own.
     */
    protected DeviceInfo createDeviceInfo() {
        return new DeviceInfo(deviceId.getDeviceClass(), deviceId.getType(), deviceId.getNumber());
    }

    /**
     * A good pass of the driver loop. The first one reports the device info if none was reported;
     * one after a connection error gives back the state from before the error.
     */
    protected synchronized void onConnSuccess() {
        if (lastInfo == null) {
            updateDeviceInfo(createDeviceInfo());
        }
        if (connError) {
            connError = false;
            log.info("Connection restored");
            updateState(stateBeforeError != null ? stateBeforeError
                    : new DeviceState(deviceId.getDeviceClass(), DeviceState.STATE_OK));
        }
    }

    /**
     * Sets the I/O error state; a run of errors is logged and reported once.
     */
    protected synchronized void onConnError(Exception ex) {
        if (!connError) {
            connError = true;
            stateBeforeError = lastState;
            log.error("Connection error", ex);
            notifyProblem("Connection error: " + ex.getMessage());
        }
        updateState(DeviceState.STATE_IO_ERROR);
    }

    protected void notifyProblem(String message) {
        log.warn("Problem: " + message);
        for (DeviceProblemListener listener : problemListeners) {
            listener.onProblem(deviceId, message);
        }
    }

    /**
     * The same text is reported only the first time.
     */
    protected void notifyProblemOnce(String message) {
        if (problems.add(message)) {
            notifyProblem(message);
        }
    }

    /**
     * Waits up to ms, or until notifySleep.
     */
    protected void sleep(long ms) throws InterruptedException {
        synchronized (sleepSync) {
            sleepSync.wait(ms);
        }
    }

    /**
     * Waits base ms plus a random part below spread, so that drivers retrying together drift
     * apart.
     */
    protected void randomSleep(int base, int spread) throws InterruptedException {
        sleep(base + (spread > 0 ? random.nextInt(spread) : 0));
    }

    protected void notifySleep() {
        synchronized (sleepSync) {
            sleepSync.notifyAll();
        }
    }
}
