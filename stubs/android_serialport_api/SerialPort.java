package android_serialport_api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's JNI serial port (android_serialport_api.SerialPort), which no
 * registry serves. A port here is a buffer per device path that keeps every byte written to it,
 * so that what a printer was sent (a receipt) can be read back with getWritten.
 */
public class SerialPort {

    private static final Map<String, ByteArrayOutputStream> PORTS = new HashMap<>();

    private final ByteArrayOutputStream port;

    public SerialPort(String device, int baudrate, int flags) throws IOException {
        if (device == null || baudrate <= 0) {
            throw new IOException("Cannot open serial port " + device + " at " + baudrate);
        }
        synchronized (PORTS) {
            ByteArrayOutputStream buffer = PORTS.get(device);
            if (buffer == null) {
                buffer = new ByteArrayOutputStream();
                PORTS.put(device, buffer);
            }
            port = buffer;
        }
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (PORTS) {
                    port.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                synchronized (PORTS) {
                    port.write(b, off, len);
                }
            }
        };
    }

    /**
     * Closes the port; its buffer stays, so what was written can still be read back.
     */
    public void close() {
    }

    /**
     * All bytes written to the device so far, an empty array for a port never opened.
     */
    public static byte[] getWritten(String device) {
        synchronized (PORTS) {
            ByteArrayOutputStream buffer = PORTS.get(device);
            return buffer == null ? new byte[0] : buffer.toByteArray();
        }
    }
}
