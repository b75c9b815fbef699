package ru.torteza.hardware.crd.sim.driver;

import java.io.IOException;

import org.apache.log4j.Logger;

import ru.torteza.hardware.sim.SimPort;
import ru.torteza.hdw.DeviceClass;
import ru.torteza.hdw.DeviceId;
import ru.torteza.hdw.dev.crd.APDUResponse;
import ru.torteza.hdw.dev.crd.CardReaderException;
import ru.torteza.hdw.dev.crd.CardReaderOptions;
import ru.torteza.hdw.dev.crd.Description;
import ru.torteza.hdw.dev.crd.IcApi;
import ru.torteza.hdw.dev.crd.MotorApi;
import ru.torteza.hdw.dev.crd.TrackErrorException;
import ru.torteza.hdw.dev.crd.impl.BaseCardReaderDriver;
import ru.torteza.hdw.handling.DeviceState;
import ru.torteza.io.serial.SerialPort;

/**
 * Stand-in for a motorised contact card reader driver (drivers belong to the devices and are not
 * part of this project): the library's BaseCardReaderDriver run against the simulated reader
 * below, reached through a SimPort. It reads the magnetic tracks and passes APDUs to the chip.
 */
public class Driver extends BaseCardReaderDriver {

    private final SimPort port;

    public Driver(SerialPort port, CardReaderOptions options, Logger log) {
        super(new DeviceId(DeviceClass.CARD_READER, "sim", (short) 0), port, "sim", log);
        this.port = (SimPort) port;
        magneticApi = track -> {
            String[] tracks = slot().tracks;
            if (tracks == null || track < 1 || track > tracks.length || tracks[track - 1] == null) {
                throw new TrackErrorException("Track " + track + " is not read");
            }
            return tracks[track - 1];
        };
        icApi = new IcApi() {
            @Override
            public byte[] getATR() throws CardReaderException {
                return chip().getATR();
            }

            @Override
            public APDUResponse transmit(byte[] apdu) throws CardReaderException {
                return chip().transmit(apdu);
            }
        };
    }

    private Slot slot() throws CardReaderException {
        try {
            return port.connect(Slot.class);
        } catch (IOException ex) {
            throw new CardReaderException(ex.getMessage());
        }
    }

    private IcApi chip() throws CardReaderException {
        IcApi chip = slot().chip;
        if (chip == null) {
            throw new CardReaderException("The card has no chip");
        }
        return chip;
    }

    @Override
    protected void _run() throws InterruptedException {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                Slot slot = port.connect(Slot.class);
                if (getCurrentCardState() == 4) {
                    slot.eject();
                }
                updateCardState(slot.tracks != null ? 2 : 0);
                updateState(DeviceState.STATE_OK);
                onConnSuccess();
            } catch (IOException ex) {
                port.close();
                onConnError(ex);
            }
            sleep(50);
        }
    }

    @Override
    public Description getDescription() {
        return new Description(0);
    }

    @Override
    public IcApi getIcApi() {
        return icApi;
    }

    @Override
    public MotorApi getMotorApi() {
        return null;
    }

    /**
     * The simulated reader: the card in the slot (its magnetic tracks and its chip, if any) and
     * the motor that gives it back.
     */
    public static class Slot {
        volatile String[] tracks;
        volatile IcApi chip;
        public volatile int ejected;

        public synchronized void insert(IcApi chip, String... tracks) {
            this.chip = chip;
            this.tracks = tracks;
        }

        synchronized void eject() {
            if (tracks != null) {
                tracks = null;
                chip = null;
                ejected++;
            }
        }
    }
}
