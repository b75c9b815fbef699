package ru.torteza.hardware.bdm.sim.search;

import ru.torteza.hardware.bdm.sim.driver.Driver;
import ru.torteza.hardware.lookup.DeviceDescription;
import ru.torteza.hardware.search.BaseSearchable;
import ru.torteza.hardware.search.NotFoundException;
import ru.torteza.hardware.sim.SimPort;
import ru.torteza.io.serial.DataBits;
import ru.torteza.io.serial.Parity;
import ru.torteza.io.serial.SerialParams;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.io.serial.StopBits;

/**
 * Stand-in for the search of the bill dispenser stand-in (ru.torteza.hardware.bdm.sim.driver):
 * it opens the line of the port being searched as a SimPort with the params under test and finds
 * the simulated dispenser only where one answers at them.
 */
public class Searchable extends BaseSearchable {

    private static final int[][] SPEEDS = {{9600, 19200}, {38400, 115200}};

    @Override
    protected DeviceDescription _search(SerialPort port) throws NotFoundException {
        SimPort line = new SimPort(port.getName(), port.getParams());
        try {
            line.open();
            line.device(Driver.Cassettes.class);
            return null;
        } catch (Exception ex) {
            throw new NotFoundException(ex.getMessage());
        } finally {
            line.close();
        }
    }

    @Override
    public SerialParams[] getSearchParams(int priority) {
        if (priority >= SPEEDS.length) {
            return NO_SERIAL_PARAMS;
        }
        SerialParams[] params = new SerialParams[SPEEDS[priority].length];
        for (int i = 0; i < params.length; i++) {
            params[i] = new SerialParams(SPEEDS[priority][i], DataBits.Eight, StopBits.One, Parity.None);
        }
        return params;
    }

    @Override
    public String identity(SerialPort port) {
        SimPort line = new SimPort(port.getName(), port.getParams());
        try {
            line.open();
            return "cassettes=" + line.device(Driver.Cassettes.class).notes.length;
        } catch (Exception ex) {
            return null;
        } finally {
            line.close();
        }
    }

    @Override
    public int getSearchOrder() {
        return 0;
    }
}
