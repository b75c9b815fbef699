/*
 * Opens a serial device file as a write-only link. open first makes the device file readable and
 * writable by all through a su shell, then opens it at 115200 baud and keeps only the port's
 * output stream, which write and close then use. write refuses to send until open has succeeded,
 * and close closes only that stream.
 */
package ru.torteza.pay.device;

import android_serialport_api.SerialPort;

import hdx.HdxUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.torteza.pay.app.Logger;

public class ComPortConnection implements Connection {

	public static final int BAUDRATE = 115200;

	private String portName; // путь к файлу устройства(например, "/dev/ttyS1")

	private OutputStream outStream;

    private InputStream inStream;

	public ComPortConnection(String portName) {
		this.portName = portName;
	}

	public void open() throws IOException {
		// Устанавливаем привилегии перед открытием порта
		Process su = Runtime.getRuntime().exec("/system/xbin/su");
		// If the wait for su is interrupted, the interrupt flag is restored and the port is still
		// opened; a failure to start su propagates from exec as IOException.
		try {
			OutputStream suIn = su.getOutputStream();
			suIn.write(("chmod 666 " + portName + "\nexit\n").getBytes());
			suIn.close();
			su.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			// The su process's streams are closed and the process destroyed on every path, so no
			// child process or pipe is left behind.
			su.getInputStream().close();
			su.getErrorStream().close();
			su.destroy();
		}
        SerialPort mSerialPort = new SerialPort(portName, BAUDRATE,0);
        HdxUtil.SwitchSerialFunction(0);
		outStream = mSerialPort.getOutputStream();
	}
	
	public void close() {

		if (outStream != null) {
			try {
				outStream.close();
			} catch (IOException e) {
                Logger.e("COM port connection close error", e);
			}
		}
	}

	public boolean isConnected() {
		return false;
	}

	public void write(byte... bytes) throws IOException {
		if (outStream == null) {
			throw new IOException("Port not open");
		}

        // The payload is logged as text, decoded with the platform default charset, before it is
        // sent.
        Logger.e(new String(bytes));
        outStream.write(bytes);
	}

	public byte[] read(int len) throws IOException {
        if (inStream == null) {
            throw  new IOException("Port not open");
        }
        return new byte[0];
    }

	public String getDeviseName() {
		return DEVISE_GOODCHIP;
	}
}
