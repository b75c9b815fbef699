/*
 * Holds the watchdog's enable flag, driver type and serial port, printing type and port for logs.
 */
package ru.torteza.hdw.dev.watchdog;

import ru.torteza.hdw.base.SerialDevConfiguration;
import ru.torteza.io.serial.SerialPort;

public class WdtConfiguration extends SerialDevConfiguration{

  public WdtConfiguration(boolean enable, String type, SerialPort port) {
    super(enable, type, port);
  }

  @Override
  public String toString() {
    return "WdtConfiguration{type=" + getType() + ",port=" + getPort() + '}';
  }
}
