/*
 * Creates a Modem driver by reflection from its type name. Each argument is checked for null
 * first. The class name is then built from the lowercased type, and that class's four-argument
 * constructor is called with the same values, type included.
 */
package ru.torteza.hdw.dev.modem;

import org.apache.log4j.Logger;

import ru.torteza.hdw.CreatingException;
import ru.torteza.io.serial.SerialPort;

public class ModemFactory {

    public static Modem createModem(String type, SerialPort port, ModOptions options, Logger log) throws CreatingException {

        // These checks run before type.toLowerCase(), so a null type ends in CreatingException
        // rather than NullPointerException.
        if (type == null) {
            throw (new CreatingException("Type is not set"));
        }
        if (port == null) {
            throw (new CreatingException("SerialPort is not set"));
        }
        if (options == null) {
            throw (new CreatingException("ModOptions is not set"));
        }
        if (log == null) {
            throw (new CreatingException("Logger is not set"));
        }
        
        // The driver is found by name, e.g. type "Abc" loads
        // ru.torteza.hardware.mod.abc.driver.Driver, which needs a public (String, SerialPort,
        // ModOptions, Logger) constructor.
        String pkg = "ru.torteza.hardware.mod." + type.toLowerCase() + ".driver.Driver";
        try {
            Class cl = Class.forName(pkg);
            Modem cr = (Modem) cl.getConstructor(String.class, SerialPort.class, ModOptions.class, Logger.class).newInstance(type, port, options, log);
            return (cr);
        } catch (ClassNotFoundException ex) {
            throw (new CreatingException(ex));
        } catch (Throwable ex) {
            throw (new CreatingException(ex));
        }
    }

}
