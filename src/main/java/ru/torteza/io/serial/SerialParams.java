package ru.torteza.io.serial;

/**
 * Speed, data bits, stop bits and parity of a serial port.
 */
public class SerialParams {

    private final int speed;
    private final DataBits dataBits;
    private final StopBits stopBits;
    private final Parity parity;

    public SerialParams(int speed, DataBits dataBits, StopBits stopBits, Parity parity) {
        this.speed = speed;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
    }

    public int getSpeed() {
        return speed;
    }

    public DataBits getDataBits() {
        return dataBits;
    }

    public StopBits getStopBits() {
        return stopBits;
    }

    public Parity getParity() {
        return parity;
    }

    /**
     * The config form "speed,databits,stopbits,parity", e.g. "9600,8,1,None", which the sections
     * read back after the port name.
     */
    @Override
    public String toString() {
        return speed + "," + dataBits.getCode() + "," + stopBits.getName() + "," + parity;
    }
}
