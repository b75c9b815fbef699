/*
 * Builds a contactless reader driver by reflection from a type name, so a driver is found only
 * through package naming. Every failure, from a missing class to an error in the constructor,
 * comes out as CreatingException.
 */
package ru.torteza.hdw.dev.crd.contactless;

import org.apache.log4j.Logger;

import ru.torteza.hdw.CreatingException;
import ru.torteza.hdw.dev.crd.CardReaderOptions;
import ru.torteza.io.serial.SerialPort;

public class RfidCardReaderFactory {
    /**
     * Maps type "Xyz" to class ru.torteza.hardware.crd.xyz.driver.Driver. That class needs a
     * public (SerialPort, CardReaderOptions, Logger) constructor. port is not checked and may be
     * null.
     */
    public static RfidCardReaderDriver createDriver(String type,
                                                    SerialPort port,
                                                    CardReaderOptions options,
                                                    Logger log) throws CreatingException {
        // Type, log and options are checked in this order, so the first one missing decides the
        // message.
        if (type == null) throw new CreatingException("Type is not set");
        if (log == null) throw new CreatingException("Logger is not set");
        if (options == null) throw new CreatingException("Options is not set");

        // For type "AbcD" this gives ru.torteza.hardware.crd.abcd.driver.Driver; toLowerCase uses
        // the default locale.
        String pkg = "ru.torteza.hardware.crd." + type.toLowerCase() + ".driver.Driver";

        try {
            Class<?> cl = Class.forName(pkg);
            // A loaded class that is not an RfidCardReaderDriver fails the cast with
            // ClassCastException, which the general catch below wraps like any other reflection
            // error.
            RfidCardReaderDriver cr = (RfidCardReaderDriver) cl.getConstructor(
                    SerialPort.class, CardReaderOptions.class, Logger.class).newInstance(
                    port, options, log);
            return cr;
        } catch (ClassNotFoundException ex) {
            throw new CreatingException(ex);
        } catch (Exception ex) {
            throw new CreatingException(ex);
        }
    }
}
