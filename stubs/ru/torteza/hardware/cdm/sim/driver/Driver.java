package ru.torteza.hardware.cdm.sim.driver;

import org.apache.log4j.Logger;

import ru.torteza.hdw.DeviceClass;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.storage.io.Serializator;

/**
 * Stand-in for a coin dispenser driver: the bill dispenser stand-in's simulated machine, holding
 * coins, as device class COIN_DISPENSER.
 */
public class Driver extends ru.torteza.hardware.bdm.sim.driver.Driver {

    public Driver(String type, SerialPort port, Serializator serializator, Logger log) {
        super(DeviceClass.COIN_DISPENSER, type, port, serializator, log);
    }
}
