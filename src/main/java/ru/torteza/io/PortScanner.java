package ru.torteza.io;

import java.util.Locale;

/**
 * Tells the kind of a port from its name, on Windows and Linux.
 */
public class PortScanner {

    private PortScanner() {
    }

    /**
     * COMn and tty* are serial, /dev/usb/* and usblp* are USB printer ports, LPTn, lpN and
     * parportN are parallel. Any other name gives null.
     */
    public static PortType suggestType(String portName) {
        if (portName == null) {
            return null;
        }
        String path = portName.toLowerCase(Locale.ENGLISH);
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/usb/") || name.startsWith("usblp")) {
            return PortType.UsbPort;
        }
        if (name.matches("com\\d+|tty.+")) {
            return PortType.SerialPort;
        }
        if (name.matches("(lpt|lp|parport)\\d+")) {
            return PortType.ParallelPort;
        }
        return null;
    }
}
