package ru.torteza.hardware.bdm.sim.driver;

import java.io.IOException;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.cashdisp.BoxState;
import ru.torteza.hdw.dev.cashdisp.boxed.BoxDispense;
import ru.torteza.hdw.dev.cashdisp.impl.v2.BoxedCashDispenserDriver;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;
import ru.torteza.storage.io.Serializator;

/**
 * Stand-in for a bill dispenser driver (drivers belong to the devices and are not part of this
 * project): the library's BoxedCashDispenserDriver run against the simulated dispenser below,
 * reached through a SimPort. The coin dispenser stand-in is the same machine.
 */
public class Driver extends BoxedCashDispenserDriver {

    private final SimPort port;

    public Driver(String type, SerialPort port, Serializator serializator, Logger log) {
        this(DeviceClass.BILL_DISPENSER, type, port, serializator, log);
    }

    protected Driver(short deviceClass, String type, SerialPort port, Serializator serializator, Logger log) {
        super(new DeviceId(deviceClass, type, (short) 0), port, serializator, log);
        this.port = (SimPort) port;
    }

    @Override
    protected void checkConnection() throws IOException {
        port.connect(Cassettes.class);
    }

    @Override
    protected void checkState() throws IOException {
        Cassettes device = port.device(Cassettes.class);
        for (int i = 0; i < getDescriptor().getBoxCount(); i++) {
            notifyBoxState(i, new BoxState(device.out[i] ? BoxState.STATE_OUT
                    : device.notes[i] == 0 ? BoxState.STATE_EMPTY : BoxState.STATE_OK, BoxState.FLAG_OK));
        }
        updateState(DeviceState.STATE_OK);
    }

    @Override
    protected BoxDispense[] makeDispense(int[] boxValues) throws IOException {
        Cassettes device = port.device(Cassettes.class);
        BoxDispense[] res = new BoxDispense[boxValues.length];
        for (int i = 0; i < boxValues.length; i++) {
            res[i] = device.dispense(i, boxValues[i]);
        }
        return res;
    }

    @Override
    protected void processConnectionError() {
        port.close();
    }

    @Override
    protected boolean isBoxWorkingProperly(int boxId) {
        BoxState state = getBoxState().get(boxId);
        return state != null && state.getState() == BoxState.STATE_OK;
    }

    /**
     * The simulated dispenser: cassettes of notes. Each pick takes a note off a cassette; the bad
     * ones fail the check and drop into the reject bin, the rest go to the exit.
     */
    public static class Cassettes {
        public final int[] notes;
        public final boolean[] out;
        public int bad;
        public int presented;
        public int rejected;

        public Cassettes(int... notes) {
            this.notes = notes.clone();
            this.out = new boolean[notes.length];
        }

        synchronized BoxDispense dispense(int box, int count) {
            int give = 0;
            int reject = 0;
            while (give < count && notes[box] > 0 && !out[box]) {
                notes[box]--;
                if (bad > 0) {
                    bad--;
                    reject++;
                } else {
                    give++;
                }
            }
            presented += give;
            rejected += reject;
            return new BoxDispense(give, give + reject, reject);
        }
    }
}
