package android.serialport.api;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Stand-in for the serial port SDK of "alps" 3505 terminals (android.serialport.api.
 * SerialPortClass), which no registry serves. One serial line is shared by the terminal's
 * devices; writing bt_printer switches it to the printer, and every later write is what the
 * printer receives, kept so that a receipt can be read back with serialPortHelper.getPrinted().
 */
public class SerialPortClass {

    public enum SERIALPORT { comNone, comPrinter }

    public static String choosed_serial = "/dev/ttyMT2";
    public static int choosed_buad = 115200;
    public static SERIALPORT serialPortName = SERIALPORT.comNone;
    /** The command that switches the shared line to the printer. */
    public static byte[] bt_printer = {0x1B, 0x7E, 0x50};
    public static final SerialPortHelper serialPortHelper = new SerialPortHelper();

    public static class SerialPortHelper {
        private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        private String port;
        private boolean toPrinter;

        /**
         * Opens the line; true when it was opened now, false when it was already open.
         */
        public synchronized boolean OpenSerialPort(String port, int baudrate) {
            if (this.port != null || baudrate <= 0) {
                return false;
            }
            this.port = port;
            return true;
        }

        public synchronized void Write(byte[] bytes) {
            if (Arrays.equals(bytes, bt_printer)) {
                toPrinter = true;
            } else if (toPrinter) {
                printed.write(bytes, 0, bytes.length);
            }
        }

        /** All bytes the printer received so far. */
        public synchronized byte[] getPrinted() {
            return printed.toByteArray();
        }
    }
}
