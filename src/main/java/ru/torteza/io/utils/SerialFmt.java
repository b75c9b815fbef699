/*
 * Formats a serial port as its name, a comma and its parameters. A null port gives null.
 */
package ru.torteza.io.utils;

import ru.torteza.io.serial.SerialPort;

public class SerialFmt {
    
    private SerialFmt () {}
    
    public static String format (SerialPort port) {
        return port == null ? null : (port.getName() + ", " + port.getParams()); 
    }
    
}
