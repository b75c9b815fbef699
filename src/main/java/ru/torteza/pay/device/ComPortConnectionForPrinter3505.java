/*
 * Sends printer bytes through the static serial helper in SerialPortClass rather than through its
 * own stream, so all instances share that port and its selected-port name. open tries to open the
 * chosen serial port at the chosen rate. write selects the printer channel if another one is
 * current, then writes. close does nothing, read returns an empty array and isConnected returns
 * false.
 */
package ru.torteza.pay.device;

import android.serialport.api.SerialPortClass;

import java.io.IOException;

import ru.torteza.pay.app.Logger;

/**
 * работа с com порт принтером
 */
public class ComPortConnectionForPrinter3505 implements Connection {

    @Override
    public void open() throws IOException {
        openPort();
    }

    /**
     * Only when OpenSerialPort reports failure does this switch the shared name to comPrinter,
     * send the bt_printer sequence and wait 200 ms; a successful open leaves the shared name as it
     * was.
     */
    private static void openPort() {
        if (!SerialPortClass.serialPortHelper.OpenSerialPort(SerialPortClass.choosed_serial, SerialPortClass.choosed_buad)) {
            if (!SerialPortClass.serialPortName.equals(SerialPortClass.SERIALPORT.comPrinter)) {
                SerialPortClass.serialPortName = SerialPortClass.SERIALPORT.comPrinter;
                SerialPortClass.serialPortHelper.Write(SerialPortClass.bt_printer);
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    Logger.e("Com Port Connection For Printer 3505 error", e);
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void write(byte... bytes) throws IOException {
        writeInPort(bytes);
    }

    /**
     * The shared name is checked before every write, so if other code switched the helper away,
     * bt_printer is resent and 200 ms pass before the payload; an interruption is logged and the
     * flag restored, but the payload is still written.
     */
    private static void writeInPort(byte... bytes) {

        if (!SerialPortClass.serialPortName.equals(SerialPortClass.SERIALPORT.comPrinter)) {
            SerialPortClass.serialPortName = SerialPortClass.SERIALPORT.comPrinter;
            SerialPortClass.serialPortHelper.Write(SerialPortClass.bt_printer);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Logger.e("Com Port write For Printer 3505 error", e);
                Thread.currentThread().interrupt();
            }
        }

        SerialPortClass.serialPortHelper.Write(bytes);
    }

    @Override
    public byte[] read(int len) throws IOException {
        return new byte[0];
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public String getDeviseName() {
        return DEVISE_ALPS;
    }

}
