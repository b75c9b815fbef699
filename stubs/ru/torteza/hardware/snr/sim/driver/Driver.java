package ru.torteza.hardware.snr.sim.driver;

import java.io.IOException;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.sensors.Sensor;
import ru.torteza.hdw.dev.sensors.SensorDriver;
import ru.torteza.hdw.dev.sensors.SensorOptions;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for a sensor board driver (drivers belong to the devices and are not part of this
 * project): the library's SensorDriver polling the simulated contacts below through a SimPort and
 * telling the door and shock sensors what it reads.
 */
public class Driver extends SensorDriver {

    private final SimPort port;
    private final Sensor door = new Sensor(DeviceClass.SENSORS, Sensor.SENSOR_DOOR, 0);
    private final Sensor shock = new Sensor(DeviceClass.SENSORS, Sensor.SENSOR_SHOCK, 1);

    public Driver(SerialPort port, SensorOptions options, Logger log) {
        super(new DeviceId(DeviceClass.SENSORS, "sim", (short) 0), port, "sim", log);
        this.port = (SimPort) port;
        registrationSensor(door);
        registrationSensor(shock);
    }

    @Override
    protected void _run() throws InterruptedException {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Contacts contacts = port.connect(Contacts.class);
                door.notifyListeners(contacts.doorOpen ? 1 : 0);
                shock.notifyListeners(contacts.shock ? 1 : 0);
                updateState(DeviceState.STATE_OK);
                onConnSuccess();
            } catch (IOException ex) {
                port.close();
                onConnError(ex);
            }
            sleep(50);
        }
    }

    /**
     * The simulated board: the door contact and the shock sensor.
     */
    public static class Contacts {
        public volatile boolean doorOpen;
        public volatile boolean shock;
    }
}
