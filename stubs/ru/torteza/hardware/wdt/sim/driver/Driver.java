package ru.torteza.hardware.wdt.sim.driver;

import java.io.IOException;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.dev.watchdog.BaseWatchDogDriver;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for a watchdog board driver (drivers belong to the devices and are not part of this
 * project): the library's BaseWatchDogDriver run against the simulated board below, reached
 * through a SimPort.
 */
public class Driver extends BaseWatchDogDriver {

    private final SimPort port;

    public Driver(String type, SerialPort port, Logger log) {
        super(type, port, log);
        this.port = (SimPort) port;
    }

    @Override
    protected void openDevice() throws IOException {
        port.connect(Board.class);
    }

    @Override
    protected void pingDevice() throws IOException {
        port.device(Board.class).pings++;
    }

    @Override
    protected void rebootModem() throws IOException {
        port.device(Board.class).modemResets++;
    }

    @Override
    protected void closeDevice() {
        port.close();
    }

    /**
     * The simulated board: it counts the pings that keep it from resetting the kiosk and the
     * power cycles of the modem it was asked for.
     */
    public static class Board {
        public volatile int pings;
        public volatile int modemResets;
    }
}
