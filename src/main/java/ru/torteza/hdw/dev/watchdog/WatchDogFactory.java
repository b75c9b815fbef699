/*
 * Builds a watchdog driver by reflection from a type name and serial port, after checking that
 * both are set. Every failure, from a missing class to an exception in the constructor, comes back
 * as CreatingException.
 */
package ru.torteza.hdw.dev.watchdog;

import org.apache.log4j.Logger;

import ru.torteza.hdw.CreatingException;
import ru.torteza.io.serial.SerialPort;

public class WatchDogFactory {

  public static WatchDogDriver createDriver(String type, SerialPort port, Logger log) throws CreatingException{
    if(type == null)
      throw new CreatingException("Type is not set");
    if(port == null)
      throw new CreatingException("Port is not set");
    StringBuilder pkg = new StringBuilder();
    // The driver class is found by name: type "Abc" loads
    // ru.torteza.hardware.wdt.abc.driver.Driver. It needs a public (String, SerialPort, Logger)
    // constructor.
    pkg.append("ru.torteza.hardware.wdt.");
    pkg.append(type.toLowerCase());
    pkg.append(".driver.Driver");
    try {
      Class cl = Class.forName(pkg.toString());
      // If the loaded class does not implement WatchDogDriver, this cast throws
      // ClassCastException, which the Throwable catch wraps.
      WatchDogDriver cr = (WatchDogDriver)cl.getConstructor(new Class[]{String.class, SerialPort.class, Logger.class})
          .newInstance(new Object[] {type, port, log});
      return cr;
    } catch(ClassNotFoundException ex) {
      throw new CreatingException(ex);
    } catch(Throwable ex) {
      throw new CreatingException(ex);
    }
  }
}
