package ru.torteza.hardware.sim;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ru.torteza.io.PortBusyException;
import ru.torteza.io.PortNotExistException;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for a serial port: the JNI library behind ru.torteza.io.serial.SerialPort is not
 * shipped, so no real port is opened. A port name is a line to a simulated device kept in memory;
 * plug puts a device on a line with the speed it answers at, and a driver that opened the port
 * reaches the device through device().
 */
public class SimPort extends SerialPort {

    private static final Map<String, Object> devices = new ConcurrentHashMap<>();
    private static final Map<String, Integer> speeds = new ConcurrentHashMap<>();
    private static final Set<String> opened = ConcurrentHashMap.newKeySet();

    public static void plug(String name, int speed, Object device) {
        speeds.put(name, speed);
        devices.put(name, device);
    }

    public static void unplug(String name) {
        devices.remove(name);
    }

    public SimPort(String name) {
        super(name);
    }

    public SimPort(String name, SerialParams params) {
        super(name, params);
    }

    /**
     * A line without a device does not exist; a line is open by one port at a time.
     */
    @Override
    public void open() throws PortNotExistException, PortBusyException {
        if (!devices.containsKey(name)) throw new PortNotExistException("No device on " + name);
        if (isOpen() || !opened.add(name)) throw new PortBusyException("Port already open: " + name);
        fd = 1;
    }

    @Override
    public void close() {
        if (isOpen()) opened.remove(name);
        fd = 0;
    }

    /**
     * Opens the port unless it is open, as a driver does before an exchange, and gives the device.
     */
    public <T> T connect(Class<T> kind) throws IOException {
        if (!isOpen()) {
            try {
                open();
            } catch (PortNotExistException | PortBusyException ex) {
                throw new IOException(ex.getMessage(), ex);
            }
        }
        return device(kind);
    }

    /**
     * The device on the line, if the port is open at the device's speed and the device is of the
     * given kind; otherwise nothing answers.
     */
    public <T> T device(Class<T> kind) throws IOException {
        Object device = devices.get(name);
        if (!isOpen() || !kind.isInstance(device) || !speeds.get(name).equals(getParams().getSpeed())) {
            throw new IOException("No answer on " + asStr());
        }
        return kind.cast(device);
    }
}
