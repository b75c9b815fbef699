package ru.torteza.hardware.ioc.sim.driver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.base.BaseDevice;
import ru.torteza.hdw.dev.ioc.DoorApi;
import ru.torteza.hdw.dev.ioc.IOController;
import ru.torteza.hdw.dev.ioc.IOControllerDriver;
import ru.torteza.hdw.dev.ioc.IOControllerException;
import ru.torteza.hdw.dev.ioc.IOLinesState;
import ru.torteza.hdw.dev.ioc.LineState;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for an I/O controller driver (drivers belong to the devices and are not part of this
 * project): a BaseDevice reading and switching the lines of the simulated controller below through
 * a SimPort. Door n is the lock on output line n.
 */
public class Driver extends BaseDevice implements IOController, IOControllerDriver, Runnable {

    private final SimPort port;
    private final List<Thread> threads = new LinkedList<>();

    public Driver(SerialPort port, Logger log) {
        super(new DeviceId(DeviceClass.IO_CONTROLLER, "sim", (short) 0), "sim", log);
        this.port = (SimPort) port;
        threads.add(new Thread(this, "drv(sim)"));
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    port.connect(Lines.class);
                    updateState(DeviceState.STATE_OK);
                    onConnSuccess();
                } catch (IOException ex) {
                    port.close();
                    onConnError(ex);
                }
                sleep(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        port.close();
    }

    private Lines lines() throws IOControllerException {
        try {
            return port.connect(Lines.class);
        } catch (IOException ex) {
            throw new IOControllerException(ex);
        }
    }

    private static IOLinesState state(boolean[] lines) {
        List<LineState> res = new ArrayList<>();
        for (boolean on : lines) {
            res.add(on ? LineState.STATUS_ON : LineState.STATUS_OFF);
        }
        return new IOLinesState(res);
    }

    @Override
    public DoorApi getDoorApi() {
        return door -> {
            setOutputStatus(door, LineState.STATUS_ON);
            return () -> setOutputStatus(door, LineState.STATUS_OFF);
        };
    }

    @Override
    public IOLinesState getInputStatus() throws IOControllerException {
        return state(lines().inputs.clone());
    }

    @Override
    public IOLinesState getOutputStatus() throws IOControllerException {
        return state(lines().outputs.clone());
    }

    @Override
    public void setOutputStatus(int line, LineState status) throws IOControllerException {
        boolean[] outputs = lines().outputs;
        for (int i = 0; i < outputs.length; i++) {
            if (line == LINES_ALL || line == i) {
                outputs[i] = status == LineState.STATUS_ON;
            }
        }
    }

    @Override
    public IOController getIOController() {
        return this;
    }

    @Override
    public List<Thread> getThreads() {
        return threads;
    }

    /**
     * The simulated controller: its input lines (set by what is wired to them) and its output lines.
     */
    public static class Lines {
        public final boolean[] inputs;
        public final boolean[] outputs;

        public Lines(int inputs, int outputs) {
            this.inputs = new boolean[inputs];
            this.outputs = new boolean[outputs];
        }
    }
}
